/*
 * Immutable pair of an index letter and the items under it; the list reference is stored as passed
 * and returned as is.
 */
package hoo.android.hooutil.view.pinnedexlistview.entity;

import java.util.List;

/**
 * 字母索引列表的一组：索引字母和该字母下的条目。
 */
public class PinLetterBaseEntity {

    private final String letter;
    private final List<?> itemEntityList;

    public PinLetterBaseEntity(String letter, List<?> itemEntityList) {
        this.letter = letter;
        this.itemEntityList = itemEntityList;
    }

    public String getLetter() {
        return letter;
    }

    public List<?> getItemEntityList() {
        return itemEntityList;
    }
}
