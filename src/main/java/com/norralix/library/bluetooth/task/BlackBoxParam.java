/*
 * Black-box request parameter that is sent as a fixed 20-byte frame and can also carry a time
 * value.
 */
package com.norralix.library.bluetooth.task;

public class BlackBoxParam extends BluetoothParam {
    public long time;

    public BlackBoxParam(String tag, byte... data) {
        super(data, tag);
    }

    public BlackBoxParam(String tag, long time, byte... data) {
        this(tag, data);
        this.time = time;
    }

    @Override
    public byte[] getBytes() {
        // The request bytes fill the front of the 20-byte frame, and the remaining bytes stay
        // zero.
        byte[] data = new byte[20];

        System.arraycopy(super.getBytes(), 0, data, 0, super.getBytes().length);

        return data;
    }

    @Override
    public boolean parse(byte[] data) {
        // A reply matches when its byte 19 echoes the request's first byte.
        return data != null && this.data[0] == data[19];
    }

    @Override
    public BlackBoxParam copy() {
        return new BlackBoxParam(getTag(), time, data);
    }
}
