/*
 * Stand-in for LitePal's LitePalSupport: a model whose fields are one row of its table. save()
 * inserts a new row, or updates the row the model was read from.
 */
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    /** Row id; 0 until the model is saved or read. Set by LitePal. */
    long baseObjId;

    public boolean save() {
        return LitePal.save(this);
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    public void setBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }
}
