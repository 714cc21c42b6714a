package org.drarevex.gamedesigner.gameDocument.store;

/**
 * The value a background holds for one attribute of its model.
 */
public class Attribute
{

    private String name;
    private String type;
    private String value;

    public Attribute(String name, String type, String value)
    {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    public String getValue()
    {
        return value;
    }
}
