/*
 * Represents one point of a shape with a sequence number and integer x and y, serialized as a JSON
 * object holding seq, x and y. Points order by seq through compareTo. equals and hashCode look at
 * seq and uid, using Objects helpers on SDK levels above KitKat and hand-written logic otherwise.
 */
package com.tencent.boardsdk.board.report;

import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PointReportData extends ReportBase implements Comparable {
    public int x;
    public int y;

    public PointReportData() {
        super();
    }

    public PointReportData(long seq, int x, int y) {
        // Points get an empty type and board id and a zero update time; toJson writes only seq, x
        // and y.
        super("", seq, 0L, "");

        this.x = x;
        this.y = y;
    }

    /**
     * Overwrites seq, x and y of this object in place and returns it for chaining; a missing key
     * throws JSONException.
     */
    public PointReportData parse(JSONObject json) throws JSONException {
        seq = json.getLong("seq");
        x = json.getInt("x");
        y = json.getInt("y");

        return this;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("seq", seq);
        json.put("x", x);
        json.put("y", y);

        return json;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Compares only seq: 5 against 3 gives 1, 3 against 5 gives -1, equal seqs give 0, and a
        // null argument is logged and also gives 0.
        int cnt = 0;
        if (o == null) {
            Log.e(tag, "compareTo: empty object");
        } else {
            PointReportData rpt = (PointReportData)o;
            if (seq > rpt.getSeq()) {
                cnt = 1;
            } else if (seq < rpt.getSeq()) {
                cnt = -1;
            }
        }

        return cnt;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReportBase that = (ReportBase) o;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return (this.seq == that.seq || this.uid != null) && Objects.equals(this.uid, that.uid);
        } else {
            return (this.seq == that.seq && this.uid == that.uid) ||
                    (this.uid != null && this.uid.equals(that.uid));
        }
    }

    @Override
    public int hashCode() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return Objects.hash(seq, uid);
        } else {
            // Folds the long seq into an int by xoring its high and low halves, then adds the uid
            // hash, or 0 for a null uid, after multiplying by 31.
            int result = 31 + (int) (seq ^ (seq >> 32));
            result = 31 * result + (uid != null ? uid.hashCode() : 0);
            return result;
        }
    }

    @Override
    public String toString() {
        return "PointReportData{" +
                "x=" + x +
                ", y=" + y +
                ", seq=" + seq +
                '}';
    }
}
