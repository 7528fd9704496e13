/*
 * Callback pair for adding an item and for deleting a given LocalMediaQiNiu entry.
 */
package com.example.kstxservice.interfaces;

import com.example.kstxservice.entity.LocalMediaQiNiu;

public interface GridviewAddViewImgI {
    void add();

    void delete(LocalMediaQiNiu localMediaQiNiu);
}
