/*
 * Base persistent object holding the primary key, creation and last-modified timestamps and a
 * delete flag, with each setter returning this so calls can be chained. The chain is typed as
 * BasePo, so a subclass setter cannot be called straight after one of these.
 */
package cn.bradavik.sugarcane.jdbc;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Id;

/**
 * PO基类
 */
public class BasePo implements Serializable {

    private static final long serialVersionUID = -21153039757460451L;

    /**
     * 表主键
     */
    @Id
    private Long id;

    /**
     * Jackson writes and parses this date as year-month-day hour:minute:second text in the GMT+8
     * zone, whatever the server's own time zone is.
     */
    @JsonFormat(timezone = "GMT+8",pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createddate;
    @JsonFormat(timezone = "GMT+8",pattern = "yyyy-MM-dd HH:mm:ss")
    private Date lastmodifieddate;

    /**
     * 是否删除
     * 默认为0，未删除
     */
    private Integer deltag = 0;

    public Long getId() {
        return id;
    }

    public Date getCreateddate() {
        return createddate;
    }

    public Date getLastmodifieddate() {
        return lastmodifieddate;
    }

    public Integer getDeltag() {
        return deltag;
    }

    public BasePo setId(Long id) {
        this.id = id;
        return this;
    }

    public BasePo setCreateddate(Date createddate) {
        this.createddate = createddate;
        return this;
    }

    public BasePo setLastmodifieddate(Date lastmodifieddate) {
        this.lastmodifieddate = lastmodifieddate;
        return this;
    }

    /**
     * Accepts null, which replaces the default 0.
     */
    public BasePo setDeltag(Integer deltag) {
        this.deltag = deltag;
        return this;
    }
}
