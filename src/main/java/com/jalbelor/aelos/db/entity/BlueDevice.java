/*
 * Plain holder for a robot's saved id, name and Bluetooth address; greenDAO builds its table and
 * rows from these fields through BlueDeviceDao.
 */
package com.jalbelor.aelos.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A robot record kept through greenDAO (table BLUE_DEVICE).
 */
@Entity
public class BlueDevice {
    /**
     * A null id marks a record not yet inserted; the DAO fills it with the row id after insert.
     */
    @Id
    private Long id;
    private String name;
    private String address;

    public BlueDevice(Long id, String name, String address) {
        this.id = id;
        this.name = name;
        this.address = address;
    }

    public BlueDevice() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
