/*
 * Holds named int constants. As static final compile-time constants, they are inlined into any
 * code that reads them, so changing a value here affects only code recompiled against it. The
 * final class has no instance members and serves only as a namespace.
 */
package unnamed;

public final class DrawableIds {
    public static final int above_shadow = 0x7f08005d;
    public static final int below_shadow = 0x7f080060;
    public static final int notification_action_background = 0x7f0800df;
    public static final int notification_bg = 0x7f0800e0;
    public static final int notification_bg_low = 0x7f0800e1;
    public static final int notification_bg_low_normal = 0x7f0800e2;
    public static final int notification_bg_low_pressed = 0x7f0800e3;
    public static final int notification_bg_normal = 0x7f0800e4;
    public static final int notification_bg_normal_pressed = 0x7f0800e5;
    public static final int notification_icon_background = 0x7f0800e6;
    public static final int notification_template_icon_bg = 0x7f0800e7;
    public static final int notification_template_icon_low_bg = 0x7f0800e8;
    public static final int notification_tile_bg = 0x7f0800e9;
    public static final int notify_panel_notification_icon_bg = 0x7f0800ea;
}
