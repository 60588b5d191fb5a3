/*
 * Interns shader handles by name, so every caller asking for the same name shares one object.
 */
package obrivo.gameplayprototype.asset;

import java.util.HashMap;

public class ShaderIndex
{
    private static int next_index = 0;

    final String name;
    final int index;

    public ShaderIndex()
    {
        name = "";
        index = -1;
    }

    private ShaderIndex(String name)
    {
        this.name = name;
        index = next_index;
        ++next_index;
    }

    private static HashMap<String, ShaderIndex> map = new HashMap<>();

    /**
     * New names are numbered from 0 in order of first request: get("a"), get("b"), get("a") yield
     * indices 0, 1, 0.
     */
    public static ShaderIndex get(String name)
    {
        ShaderIndex val = map.get(name);
        if (val == null)
        {
            val = new ShaderIndex(name);
            map.put(name, val);
        }

        return val;
    }
}
