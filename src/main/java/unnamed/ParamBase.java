/*
 * Base for parameter values that stores only a string. The factories create returns a ServerEntry,
 * and copyOf duplicates one and sets its mode. Most setters here do nothing and most getters
 * return fixed defaults, so only subclasses give them effect.
 */
package unnamed;

public class ParamBase
{
    private String value = null;

    public static ParamBase create(String name, byte type)
    {
        // A null or empty name yields null rather than an entry.
        if ((name == null) || (name.length() == 0))
            return null;
        return new ServerEntry(name, type);
    }

    public static ServerEntry copyOf(ServerEntry source, byte type)
    {
        ServerEntry copy = new ServerEntry();
        copy.copyFrom(source);
        copy.setMode(type);
        return copy;
    }

    public void setFlag(boolean flag) {
    }

    public void setInt(int value)
    {
    }

    protected void copyFrom(ParamBase other)
    {
        // A new String is made so the two objects do not share the field reference; a null value
        // stays null.
        if (other.value != null)
            this.value = new String(other.value);
        else
            this.value = null;
    }

    public void setValue(String value)
    {
        // new String throws NullPointerException when value is null.
        this.value = new String(value);
    }

    public void setBytes(byte[] bytes)
    {
    }

    public boolean isComposite()
    {
        // True for ServerEntry and any of its subclasses.
        return this instanceof ServerEntry;
    }

    public boolean matches(Object other)
    {
        return false;
    }

    public boolean isEmpty()
    {
        return false;
    }

    public String getValue()
    {
        return this.value;
    }

    public int getInt()
    {
        return 0;
    }

    public byte getByte()
    {
        return 0;
    }

    public byte[] getBytes()
    {
        return null;
    }
}
