/*
 * Callbacks for the default, cancel-default, delete and edit buttons of a family tree list item,
 * each given the item's position.
 */
package com.example.kstxservice.internets;

import com.example.kstxservice.entity.FamilyTreeEntity;

public interface MyFamilyTreeItemInterface {
    void setOnDefaultFamilyTreeBtn(FamilyTreeEntity familyTreeEntity, int positiont);

    void setOnCancelDefaultFamilyTreeBtn(int positiont);

    void setOnDeleteFamilyTreeBtn(FamilyTreeEntity familyTreeEntity, int positiont);

    void setOnEditFamilyTreeBtn(FamilyTreeEntity familyTreeEntity, int positiont);
}
