package com.briverix.doctor.bean;

/**
 * 商城商品
 */
public class Merchandise
{
    // 图片资源
    public int    image;
    /**
     * Public fields with no accessors. Callers fill them directly.
     */
    public String name;
    // 价格
    public double money;
    // 销量
    public int    count;
}
