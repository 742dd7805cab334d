/*
 * Wraps one TextPage as a list item that reports the TEXT index, so the adapter shows it as
 * readable page text.
 */
package com.valtemex.hotnovel.bean.read;

import page.TextPage;

public class ReadContentEntity extends BaseReadEntity {
    private TextPage content;

    public ReadContentEntity(TextPage textPage) {
        this.content =  textPage;
    }

    @Override
    public int getItemType() {
        return ItemType.TEXT.getIndex();
    }

    public TextPage getContent() {
        return content;
    }

    public void setContent(TextPage content) {
        this.content = content;
    }
}
