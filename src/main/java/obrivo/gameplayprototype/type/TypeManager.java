package obrivo.gameplayprototype.type;

import java.util.HashMap;
import java.util.Map;

public class TypeManager<T> {

    /**
     * Has no bits, so Type.is never matches it.
     */
    public final Category<T> NULL_CATEGORY;
    /**
     * Always holds the first bit, 1, and gains every later bit through updateParents.
     */
    public final Category<T> ROOT_CATEGORY;
    /**
     * The registry for looking up categories
     */
    private final Map<String, Category<? extends T>> registry;

    private final int maxTypes;
    /**
     * The current amount of bits needed, equivalently
     * the index of the bit to set for the next category
     */
    private int nextBit;

    private boolean doneRegistering;

    public TypeManager(String nullName, String rootName) {
        // One type per bit of the int bit masks.
        this(nullName, rootName, Integer.SIZE);
    }

    /**
     * Construct a category registry. The null category has no bits; the root
     * category takes the first bit.
     *
     * @param nullName the name for the category indicating that no category is being used.
     * @param rootName the name for the root bit mask
     * @param maxTypes the maximum number of category bits this registry can hand out
     *
     * @throws RuntimeException when the number of category bits exceeds maxTypes
     */
    public TypeManager(String nullName, String rootName, int maxTypes) {
        registry = new HashMap<>();
        this.maxTypes = maxTypes;
        this.nextBit = 0;
        this.doneRegistering = false;

        NULL_CATEGORY = new Category<>(nullName, 0);
        ROOT_CATEGORY = new Category<>(rootName, getNewCategoryBits());
        registry.put(nullName, NULL_CATEGORY);
        registry.put(rootName, ROOT_CATEGORY);

    }

    /**
     * Returns a mask with the next unused bit set and advances to the following bit.
     * @throws RuntimeException when more than maxTypes bits have been handed out
     */
    private int getNewCategoryBits() {
        // The counter is advanced before the check, so a failed call still uses up its slot; with
        // 32 types, bit 31 is the int sign bit.
        int bits = 1 << nextBit++;
        if (nextBit > maxTypes)
            throw new RuntimeException("Too many categories. You can only have 32 including the null category");
        return bits;
    }

    /**
     * Registers a new category under the given parents. The first child of a
     * parent reuses that parent's bits; any later child gets a new bit. The
     * child's bits are then added to all of its ancestors.
     *
     * @param name of this category
     * @param parents of this category
     * @return the newly registered category
     * @param <E> the type of this category
     * @throws RuntimeException when registration has already been closed
     */
    @SafeVarargs
    public final <E extends T> Category<E> register(String name, Category<? super E>... parents) {
        if (doneRegistering)
            throw new RuntimeException("You cannot dynamically register categories");
        int bits = 0;
        // Only the first parent not yet claimed passes on its bits; the others only gain the
        // child's bits through updateParents.
        for (Category<? super E> parent : parents) {
            if (!parent.isParent) {
                bits = parent.bits;
                parent.isParent = true;
                break;
            }
        }
        // Without parents, or when every parent is already claimed, the category gets a fresh bit.
        // Example: the first child of ROOT reuses bit 1; a second child gets bit 2 and ROOT
        // becomes 3.
        if (bits == 0)
            bits = getNewCategoryBits();
        Category<E> category = new Category<>(name, bits);
        category.parents = parents;
        updateParents(category);
        // A repeated name replaces the earlier entry in the lookup.
        registry.put(name, category);
        return category;
    }

    /**
     * Update the parent tree
     * @param category the newly registered category
     * @param <E> the type of the category
     */
    private <E> void updateParents(Category<E> category) {
        // Recurses up every path; an ancestor reached twice just ORs the same bits again.
        for (Category<? super E> parent : category.parents) {
            parent.bits |= category.bits;
            updateParents(parent);
        }
    }

    /**
     * Returns the number of category bits in use and closes registration
     */
    public int numCategories() {
        // Closes registration, so later register calls throw. The count includes the root bit, not
        // the null category.
        doneRegistering = true;
        return nextBit;
    }

    /**
     * Gets a category with the given name
     * @return the category if found, null otherwise
     * @param <E> the type of the category
     */
    public <E extends T> Category<E> getCategory(String name) {
        // The cast is not checked against E.
        @SuppressWarnings("unchecked")
        Category<E> category = (Category<E>) registry.get(name);
        if (category == null)
            System.err.println("Warning: category '" + name + "' not found");
        return category;
    }

    public Type<T> getType(Category<? extends T> category){
        // Closes registration too. The Type copies the category's bits as they are now.
        doneRegistering = true;
        return new Type<T>(category.name(), category.bits);
    }
}
