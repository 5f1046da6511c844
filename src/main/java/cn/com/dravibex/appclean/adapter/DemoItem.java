/*
 * Holds one cell of the asymmetric grid: its row and column spans, its position, its row type, the
 * region it belongs to and the JSON data to show. Only the two spans and the position are written
 * to a Parcel. An item rebuilt from a Parcel therefore has a null type, null data, a zero region
 * index and a null region name.
 */
package cn.com.dravibex.appclean.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

public class DemoItem implements AsymmetricItem {

    private int columnSpan;
    private int rowSpan;
    private int position;
    private DemoItemTypeEnum type;
    /**
     * Total number of items in the region; isShowLoadMore compares it with 6.
     */
    private long allDataCount;
    private JSONObject data;
    private int regionIndex;
    private String regionName;
    /**
     * Slot for any object attached after construction; neither constructor sets it.
     */
    private Object obj;

    public DemoItem(int columnSpan, int rowSpan, int position,
                    DemoItemTypeEnum typeEnum, long allDataCount,
                    JSONObject data, int typeId, String typeName) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.position = position;
        this.type = typeEnum;
        this.allDataCount = allDataCount;
        this.data = data;
        // typeId and typeName are stored as the region index and the region name.
        this.regionIndex = typeId;
        this.regionName = typeName;
    }

    public DemoItem(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public int getPosition() {
        return position;
    }

    public DemoItemTypeEnum getType() {
        return type;
    }

    public boolean isShowLoadMore() {
        // More than 6 items shows load-more: a count of 6 gives false and 7 gives true.
        return allDataCount > 6;
    }

    public JSONObject getData() {
        return data;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public int getRegionIndex() {
        return regionIndex;
    }

    public String getRegionName() {
        return regionName;
    }

    @Override
    public String toString() {
        // Rows come before columns, e.g. position 3 with 2 rows and 1 column prints "3: 2x1".
        return String.format("%s: %sx%s", position, rowSpan, columnSpan);
    }

    /**
     * Reads in the same order that writeToParcel writes: column span, row span, position.
     */
    private void readFromParcel(Parcel in) {
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        position = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match readFromParcel, or the spans and the position are swapped when
        // read back.
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(position);
    }

    public static final Parcelable.Creator<DemoItem> CREATOR = new Parcelable.Creator<DemoItem>() {
        @Override
        public DemoItem createFromParcel(Parcel source) {
            return new DemoItem(source);
        }

        @Override
        public DemoItem[] newArray(int size) {
            return new DemoItem[size];
        }
    };

}
