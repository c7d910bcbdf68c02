// Stand-in for the ConvenientBanner widget (not served by any registry).
package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner's holder factory. createHolder must return a {@link Holder}; the
 * type parameter is left unbounded so that callers may declare any return type.
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
