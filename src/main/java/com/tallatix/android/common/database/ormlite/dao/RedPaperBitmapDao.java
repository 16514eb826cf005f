/*
 * Stores red-paper bitmap records per book and per logged-in user in ORMLite, and finds the one
 * whose time window covers the present moment. Both methods read the current user name from
 * ApplicationData, so each record is tied to whoever is logged in when it is saved or looked up.
 */
package com.tallatix.android.common.database.ormlite.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.ormlite.TaduDatabaseHelper;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;

import java.sql.SQLException;

public class RedPaperBitmapDao {
    private TaduDatabaseHelper helper;
    private Dao<RedPaperBitmapModel, Integer> dao;

    public RedPaperBitmapDao(){
        try {
            helper = TaduDatabaseHelper.getInstance();
            dao = helper.getDao(RedPaperBitmapModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both bounds are inclusive, so a record whose startTime or stopTime equals now still counts
     * as active. Only the first match is returned, or null if none matches or on SQLException.
     */
    public RedPaperBitmapModel findActive(String bookId) {
        RedPaperBitmapModel redPaperBitmapModel = null;
        String userName = ApplicationData.instance.getUserManager().getUser().getUsername();
        long now = System.currentTimeMillis();
        QueryBuilder<RedPaperBitmapModel, Integer> queryBuilder = dao.queryBuilder();
        try {
            redPaperBitmapModel = queryBuilder
                    .where()
                    .eq("bookId", bookId)
                    .and()
                    .eq("userName", userName)
                    .and()
                    .le("startTime", now)  //数据库要拿到当前时间大于该红包开始时间的数据（即已开始）
                    .and()
                    .ge("stopTime", now) //数据库要拿到当前时间小于该红包结束时间的数据（即未结束）
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return redPaperBitmapModel;
    }

    public void save(RedPaperBitmapModel path){
        if(path == null){
            return;
        }

        try {
            path.setId(path.getId());
            // Overwrites any timestamp and user name the caller set, tying the row to the current
            // user so that findActive can find it.
            path.setTimestamp(System.currentTimeMillis());
            path.setUserName(ApplicationData.instance.getUserManager().getUser().getUsername());
            dao.createOrUpdate(path);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
