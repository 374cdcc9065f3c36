package com.sylarel.enplus.ui.bill.pub;

/**
 * Kind of an uploaded attachment: an image or any other file.
 */
public enum FileType
{
    IMAGE,
    OTHER
}
