package unnamed;

public interface EffectProvider {

  /**
   * Builds an Effect for the given controller.
   */
  Effect createEffect(EffectController controller);

  interface EffectController {

    Effect applyEffect(EffectSettings settings);

    int getId();

    int getMinLevel();

    int getMaxLevel();

    EffectSettings getSettings();
  }
}
