/*
 * Contract for adapters that expose their root FileInfo and provide an updateData hook.
 */
package cn.com.dravibex.appclean.adapter;

import io.pelvivik.filescanner.FileInfo;

public interface IAdapter {
    FileInfo getData();
    void updateData();
}
