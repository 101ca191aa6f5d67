package unnamed;

/**
 * One artist of the media store, as the Artists tab shows it.
 */
public class Artist {
    public String id;
    public String name;
    public int type;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
