/*
 * Stores pop-up messages received from the network in an ORMLite table and tracks how often and
 * when each was shown locally. save stamps a message with the unique id that createUniqueId
 * derives using the user name, plus an insert time. findByPositionAndUser then returns the newest
 * message for a display position, and markShown records each showing.
 */
package com.tallatix.android.common.database.ormlite.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tallatix.android.common.database.ormlite.TaduDatabaseHelper;
import com.tallatix.android.common.database.ormlite.table.PopMessageModel;

import java.sql.SQLException;

/**
 * @description：弹窗消息 来自网络的数据 Dao
 */
public class PopMessageDao {
    private TaduDatabaseHelper helper;
    /**
     * Stays null if getDao fails in the constructor; calls on it then throw NullPointerException,
     * which save and markShown catch and the other methods do not.
     */
    private Dao<PopMessageModel, Integer> dao;

    public PopMessageDao(){
        try {
            helper = TaduDatabaseHelper.getInstance();
            dao = helper.getDao(PopMessageModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row whose unique_id matches, or null when none matches or the query
     * throws.
     */
    public PopMessageModel findByUniqueId(String uniqueId){
        PopMessageModel redPaperBitmapModel = null;
        QueryBuilder<PopMessageModel, Integer> queryBuilder = dao.queryBuilder();
        try {
            redPaperBitmapModel = queryBuilder
                    .where()
                    .eq("unique_id", uniqueId)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return redPaperBitmapModel;
    }

    public PopMessageModel findByPositionAndUser(int position, String userName){
        PopMessageModel redPaperBitmapModel = null;
        QueryBuilder<PopMessageModel, Integer> queryBuilder = dao.queryBuilder();
        try {
            // Sorting local_insert_date in descending order makes queryForFirst return the most
            // recently saved message for this position and user.
            redPaperBitmapModel = queryBuilder
                    .orderBy("local_insert_date", false)
                    .where()
                    .eq("show_position", position)
                    .and()
                    .eq("user_name", userName)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return redPaperBitmapModel;
    }

    /**
     * 删除某位置的所有消息
     * @param position
     * @param userName
     */
    public void deleteByPositionAndUser(int position, String userName){
        // Removes every matching row, not only the newest one that findByPositionAndUser returns.
        DeleteBuilder<PopMessageModel, Integer> deleteBuilder = dao.deleteBuilder();
        try {
            deleteBuilder
                    .where()
                    .eq("show_position", position)
                    .and()
                    .eq("user_name", userName);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void save(PopMessageModel path, String userName){
        try {
            // The unique id and insert time are set before createOrUpdate, which updates the row
            // whose database id matches and otherwise inserts a new one.
            path.createUniqueId(userName);
            path.setLocalInsertDate(System.currentTimeMillis());
            dao.createOrUpdate(path);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *
     * 弹窗一次，更新本地弹窗次数信息
     *
     * @param uniqueId
     * @param localShownTimes
     */
    public void markShown(String uniqueId, int localShownTimes){
        // The caller passes the count it last read, and the stored value is that count plus one,
        // so 2 becomes 3. If no row has this uniqueId, existRedPaper is null and the resulting
        // NullPointerException is caught, so nothing is written.
        try {
            PopMessageModel existRedPaper = findByUniqueId(uniqueId);
            existRedPaper.setLocalShownTimes(localShownTimes + 1);
            existRedPaper.setLocalLatestShowDate(System.currentTimeMillis());
            dao.createOrUpdate(existRedPaper);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
