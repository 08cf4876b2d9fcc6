/*
 * Groups contact items under one index letter, so the pinned list can show that letter as a
 * section header.
 */
package com.evrivex.pandacellar.exlistview;

import hoo.android.hooutil.view.pinnedexlistview.entity.PinLetterBaseEntity;

import java.util.List;

public class ContactsPinLetterEntity extends PinLetterBaseEntity {

    public ContactsPinLetterEntity(String letter, List<ContactsPinLetterItemEntity> itemEntityList) {
        super(letter, itemEntityList);
    }

}
