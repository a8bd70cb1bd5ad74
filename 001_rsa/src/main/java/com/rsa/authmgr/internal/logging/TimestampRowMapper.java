/*
 * Maps the first column of a single-row result to a denormalized Date; LogArchiver uses it to read
 * the stored last export date.
 */
package com.rsa.authmgr.internal.logging;

import com.rsa.ims.common.TimestampHelper;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class TimestampRowMapper implements RowMapper
{
    final LogArchiver	archiver;

    TimestampRowMapper(LogArchiver archiver)
    {
        super();
        this.archiver = archiver;
    }

    public Object mapRow(ResultSet resultSet, int rowNum) throws SQLException
    {

        // Reads the column by position, so its name in the query does not matter.
        return TimestampHelper.denormalize(resultSet.getTimestamp(1));
    }
}
