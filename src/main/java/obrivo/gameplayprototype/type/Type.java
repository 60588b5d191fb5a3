package obrivo.gameplayprototype.type;

public class Type<T> {
    /**
     * The bit mask wrapped by this type
     */
    int bits;
    /**
     * The name of this type
     */
    private final String name;

    /**
     * Construct a type with the given name and bit mask
     */
    Type(String name, int bits) {
        this.name = name;
        this.bits = bits;
    }

    public boolean is(Category<? extends T> category) {
        // True when any bit is shared; a category with zero bits, such as the null category, never
        // matches.
        return (bits & category.bits) != 0;
    }

    /**
     * @return the bit mask this type wraps
     */
    public int bits() {
        return bits;
    }

    /**
     * @return the name of this type
     */
    public String name() {
        return name;
    }
}
