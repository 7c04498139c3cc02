/*
 * Marker subclass: AnniversaryListAdapter renders any instance of it as a section title row.
 */
package com.tencent.zebra.util;

import com.tencent.zebra.util.data.database.AnniversaryRecord;

class HeaderRecord extends AnniversaryRecord {
    HeaderRecord() {
    }
}
