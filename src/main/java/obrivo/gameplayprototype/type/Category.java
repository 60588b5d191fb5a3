package obrivo.gameplayprototype.type;

/**
 * A category in a type hierarchy, backed by a bit mask.
 *
 */

public class Category<T> {
    /**
     * The parent categories.
     */
    Category<? super T>[] parents;
    /**
     * Whether a child category has taken over this category's bits.
     */
    boolean isParent;
    /**
     * The bit mask wrapped by this category
     */
    int bits;
    /**
     * The name of this category
     */
    private final String name;

    /**
     * Construct the minimum valid Category with the given name
     */
    Category(String name, int bits) {
        parents = new Category[0];
        isParent = false;
        this.name = name;
        this.bits = bits;
    }

    /**
     * @return the bit mask this category wraps, useful when combining
     *         multiple via OR
     */
    public int bits() {
        return bits;
    }

    /**
     * @return the name of this category
     */
    public String name() {
        return name;
    }

    /**
     * @param other the other category
     * @return returns this category & other
     */
    public <E extends T> Category<E> and(Category<?> other) {
        // The result has no name and no parents and is not registered anywhere.
        return new Category<>(null, this.bits & other.bits);
    }

    /**
     * @param other the other category
     * @return returns this category | other
     */
    public <E> Category<E> or(Category<?> other) {
        return new Category<>(null, this.bits | other.bits);
    }

    /**
     * Inverts these bits and returns them.
     *
     * @return this category inverted
     */
    public Category<?> not() {
        // Flips all 32 bits, so the result also matches bits that no category uses.
        return new Category<>(null, ~this.bits);
    }
}
