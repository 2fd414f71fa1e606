/*
 * Plain data holder for a nearby pharmacy's name, address and distance in metres.
 */
package com.briverix.doctor.bean;

/**
 * 附近药房
 */
public class Pharmacy
{
    public String name;
    // 距离,米
    public double distance;
    public String address;
}
