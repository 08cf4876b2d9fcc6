/*
 * Builds sample data for the letter-indexed contact list: one section for each capital letter from
 * A to Z, each holding ten items. Every call returns a new list.
 */
package com.evrivex.pandacellar.exlistview;

import java.util.ArrayList;
import java.util.List;

public class ContactsPinLetterModel {

    /**
     * 获取测试字母索引和Item数据
     */
    public static List<ContactsPinLetterEntity> getContactsList() {
        List<ContactsPinLetterEntity> list = new ArrayList<>();
        for (int i = 0; i < 26; i++) {
            // 65 + i cast to char walks the ASCII capitals, so i = 0 gives "A" and i = 25 gives
            // "Z".
            list.add(getContactEntity(String.valueOf((char) (65 + i))));
        }
        return list;
    }

    private static ContactsPinLetterEntity getContactEntity(String letter) {
        List<ContactsPinLetterItemEntity> itemEntityList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Item names run from the letter plus 0 to the letter plus 9, for example "B0" to
            // "B9".
            itemEntityList.add(new ContactsPinLetterItemEntity(letter + i));
        }
        return new ContactsPinLetterEntity(letter, itemEntityList);
    }

}
