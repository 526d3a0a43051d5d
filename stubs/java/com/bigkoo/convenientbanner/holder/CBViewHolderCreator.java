/*
 * Stand-in for the banner library's holder factory, written for this app: ConvenientBanner asks it
 * for a new Holder for every page it builds.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<VH> {
    VH createHolder();
}
