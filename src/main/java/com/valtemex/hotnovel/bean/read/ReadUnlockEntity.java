/*
 * Wraps a TextPage as an item that reports the UNLOCK index, so the adapter gives it a different
 * layout from plain text pages.
 */
package com.valtemex.hotnovel.bean.read;

import page.TextPage;

public class ReadUnlockEntity extends BaseReadEntity  {

    private TextPage content;

    public ReadUnlockEntity(TextPage textPage) {
        this.content = textPage;

    }

    @Override
    public int getItemType(){
        return ItemType.UNLOCK.getIndex();
    }

    public TextPage getContent() {
        return content;
    }

    public void setContent(TextPage content) {
        this.content = content;
    }
}
