/*
 * Base for items in the reader's multi-type list. Each subclass returns one ItemType index from
 * getItemType, and the adapter uses that index to choose the item's layout.
 */
package com.valtemex.hotnovel.bean.read;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class BaseReadEntity implements MultiItemEntity {

    public enum ItemType {
        TEXT(0),
        NATIVE_AD(1),
        REWARD_AD(2),
        UNLOCK(3),
        BANNER_AD(4),
        BANNER_AD_1(5);
        /**
         * These constants repeat the constructor indexes as compile-time values, so switch cases
         * can use them. Each must stay equal to its enum's index.
         */
        public static final int TEXT_INDEX = 0;
        public static final int NATIVE_AD_INDEX = 1;
        public static final int REWARD_AD_INDEX = 2;
        public static final int UNLOCK_INDEX = 3;
        public static final int BANNER_AD_INDEX = 4;
        public static final int BANNER_AD_1_INDEX = 5;
        final int index;
        ItemType(int index) {
            this.index = index;
        }
        public int getIndex() {
            return index;
        }
    }

    @Override
    public abstract int getItemType();
}
