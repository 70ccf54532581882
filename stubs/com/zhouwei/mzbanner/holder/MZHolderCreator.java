/**
 * Stand-in for the MZBanner holder factory: makes one MZViewHolder for each banner page.
 */
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
