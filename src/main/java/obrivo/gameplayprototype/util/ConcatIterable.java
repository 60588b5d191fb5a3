/*
 * Presents several iterables as one sequence, in argument order. Each iterator call starts a fresh
 * pass that opens inner iterators lazily.
 */
package obrivo.gameplayprototype.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ConcatIterable<E> implements Iterable<E> {
    private final Iterable<? extends E>[] iterables;

    public ConcatIterable(Iterable<? extends E>... iterables) {
        this.iterables = iterables;
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            private int index = 0;
            private Iterator<? extends E> iterator;

            @Override
            public boolean hasNext() {
                // An index past the end means every source is drained; with no sources, this
                // returns false at once.
                if (index >= iterables.length)
                    return false;
                if (iterator == null)
                    iterator = iterables[0].iterator();
                if (iterator.hasNext())
                    return true;
                // Skips empty sources. For sources ([a], [], [b]) after a, the empty one is passed
                // over and b's iterator is kept.
                while (++index < iterables.length) {
                    iterator = iterables[index].iterator();
                    if (iterator.hasNext())
                        return true;
                }
                return false;
            }

            @Override
            public E next() {
                if (index >= iterables.length)
                    throw new NoSuchElementException();
                if (iterator == null)
                    iterator = iterables[0].iterator();
                if (iterator.hasNext())
                    return iterator.next();
                // The current source is drained, so this advances and recurses, which skips empty
                // sources one per call.
                index++;
                if (index >= iterables.length)
                    throw new NoSuchElementException();
                iterator = iterables[index].iterator();
                return next();
            }
        };
    }
}
