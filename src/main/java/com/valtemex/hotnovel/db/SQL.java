/*
 * SQL is the single entry point for local bookshelf, reading-history and payment-order storage,
 * and it reaches each table through the DAOs that DaoManager opens on first use. Bookshelf and
 * history writes first stamp a millisecond time string, and the list queries sort on that string
 * so the newest entry comes first. When a user is logged in, bookshelf adds and deletes may also
 * call the server, and deletes then wait for the server's success callback before removing the
 * local row.
 */
package com.valtemex.hotnovel.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.valtemex.hotnovel.applocation.MainApplication;
import com.valtemex.hotnovel.bean.book.Bookbrack;
import com.valtemex.hotnovel.bean.book.ReadTrack;
import com.valtemex.hotnovel.bean.pay.PayData;
import com.valtemex.hotnovel.gen.BookbrackDao;
import com.valtemex.hotnovel.gen.PayDataDao;
import com.valtemex.hotnovel.gen.ReadTrackDao;

import java.util.List;

import api.ApiClient;
import api.UserManager;
import app.net.ApiCallback;
import task.AsyncRunner;

public class SQL {

    private Context context;
    /**
     * The singleton keeps the context from MainApplication.a() for the life of the process, which
     * is what this lint suppression covers.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static volatile SQL daoManager;

    public static SQL getInstance() {
        if (daoManager == null) {
            synchronized (SQL.class) {
                if (daoManager == null)
                    daoManager = new SQL(MainApplication.a());
            }
        }
        return daoManager;
    }

    private SQL(Context context) {
        this.context = context;
    }

    /**
     * The local row is written first and stays whatever the server returns, since both callbacks
     * are empty. With updateSrv true, the read record is sent even when logged out, but the
     * bookshelf update with code 1 is sent only when logged in.
     */
    public void addBookbrack(Bookbrack entity, boolean updateSrv) {
        entity.setTime("" + System.currentTimeMillis());
        DaoManager.getInstance(context).bookbrackDao.insertOrReplace(entity);
        if (updateSrv) {
            ApiClient.getReadApi().sendReadRecord(entity.getContent_id());
            if (UserManager.getInstance().isLogin()) {
                String uid = UserManager.getInstance().getUid();
                ApiClient.getBookbrackApi().updateBookbrack(uid, 1, entity.getContent_id(), new ApiCallback() {
                    @Override
                    public void success(String response) {

                    }

                    @Override
                    public void fail(String e) {

                    }
                });
            }
        }
    }

    public void addReadTrack(ReadTrack entity) {
        entity.setTime("" + System.currentTimeMillis());
        DaoManager.getInstance(context).readTrackDao.insertOrReplace(entity);
    }

    public void delBookbrack(List<Bookbrack> entities) {
        String uid = "";
        if (UserManager.getInstance().isLogin()) {
            uid = UserManager.getInstance().getUid();
        }
        for (Bookbrack entity : entities) {
            // A logged-in user whose uid is empty also takes this immediate local path.
            if (uid.equals("")) {
                DaoManager.getInstance(context).bookbrackDao.delete(entity);
            } else {
                // Logged in: the local row is removed only after the server accepts the deletion
                ApiClient.getBookbrackApi().updateBookbrack(uid, 2, entity.getContent_id(), new ApiCallback() {
                    @Override
                    public void success(String response) {
                        AsyncRunner.post(() ->
                                DaoManager.getInstance(context).bookbrackDao.delete(entity));
                    }

                    // On failure the entity stays in the local table.
                    @Override
                    public void fail(String e) {

                    }
                });
            }
        }
    }

    public void delReadTrack(List<ReadTrack> entities) {
        for (ReadTrack entity : entities) {
            DaoManager.getInstance(context).readTrackDao.delete(entity);
        }
    }

    /**
     * An unknown or empty order number finds no row, so the call then does nothing.
     */
    public void updateOrderStatus(String orderNo, int status) {
        PayData payData = SQL.getInstance().getPayDataByOrderNo(orderNo);
        if (payData != null) {
            payData.setStatus(status);
            insertOrReplaceOrder(payData);
        }
    }

    /**
     * Time is text, so the descending sort compares strings. It matches time order only while
     * every stamp has the same number of digits.
     */
    public List<Bookbrack> getAllBookbrack() {
        return DaoManager.getInstance(context).bookbrackDao.queryBuilder()
                .orderDesc(BookbrackDao.Properties.Time).list();
    }

    public List<ReadTrack> getAllReadTrack() {
        return DaoManager.getInstance(context).readTrackDao.queryBuilder()
                .orderDesc(ReadTrackDao.Properties.Time).list();
    }

    /**
     * Passes the content id as the SQLite row id, so this reports whether a row with that row id
     * exists.
     */
    public boolean hasBookbrack(Bookbrack entity) {
        Bookbrack b = DaoManager.getInstance(context).bookbrackDao.loadByRowId(entity.getContent_id());
        return b != null;
    }

    public boolean hasBookbrack(Long id) {
        Bookbrack b = DaoManager.getInstance(context).bookbrackDao.loadByRowId(id);
        return b != null;
    }

    /**
     * Removes the book from both the shelf and its reading history by content id. Entities already
     * loaded into the session are not detached, so cached objects can outlive their rows.
     */
    public void deleteAboutBook(Long id) {
        DaoManager.getInstance(context).bookbrackDao.queryBuilder()
                .where(BookbrackDao.Properties.Content_id.eq(id)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
        DaoManager.getInstance(context).readTrackDao.queryBuilder()
                .where(ReadTrackDao.Properties.Content_id.eq(id)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void insertOrReplaceBookbrack(List<Bookbrack> entities) {
        // The whole batch gets one timestamp, so every entity has an equal Time and this method
        // does not set their order relative to each other in the sorted lists.
        long now = System.currentTimeMillis();
        for (Bookbrack entity : entities) {
            entity.setTime("" + now);
        }
        DaoManager.getInstance(context).bookbrackDao.insertOrReplaceInTx(entities);
    }

    public void insertOrReplaceReadTrack(List<ReadTrack> entities) {
        long now = System.currentTimeMillis();
        for (ReadTrack entity : entities) {
            entity.setTime("" + now);
        }
        DaoManager.getInstance(context).readTrackDao.insertOrReplaceInTx(entities);
    }

    public List<Bookbrack> getBookbrackLast() {
        return DaoManager.getInstance(context).bookbrackDao.queryBuilder()
                .orderDesc(BookbrackDao.Properties.Time).limit(1).list();
    }

    /**
     * Takes the first entry of the newest-first history. An empty table or any exception yields 0.
     */
    public long getLastReadBook() {
        try {
            List<ReadTrack> readTracks = getAllReadTrack();
            if (readTracks.size() > 0) {
                return readTracks.get(0).getContent_id();
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * unique returns null when nothing matches and throws when more than one row matches.
     */
    public ReadTrack getReadtrack(long Content_id) {
        return DaoManager.getInstance(context).readTrackDao.queryBuilder()
                .where(ReadTrackDao.Properties.Content_id.eq(Content_id)).unique();
    }

    public Bookbrack getBookbrack(long Content_id) {
        return DaoManager.getInstance(context).bookbrackDao.queryBuilder()
                .where(BookbrackDao.Properties.Content_id.eq(Content_id)).unique();
    }

    public void insertOrReplaceOrder(PayData payData) {
        DaoManager.getInstance(context).payDataDao.insertOrReplace(payData);
    }

    /**
     * Runs the same query as getNotFinishOrderList: rows whose PayStatus is 2.
     */
    public List<PayData> queryNoFinishOrder() {
        return DaoManager.getInstance(context).payDataDao.queryBuilder()
                .where(PayDataDao.Properties.PayStatus.eq(2)).list();
    }

    /**
     * Removes every row whose PayStatus is 1 in a single transaction.
     */
    public void clearFailOrder() {
        List<PayData> payDatas = DaoManager.getInstance(context).payDataDao.queryBuilder()
                .where(PayDataDao.Properties.PayStatus.eq(1)).list();
        DaoManager.getInstance(context).payDataDao.deleteInTx(payDatas);
    }

    /**
     * Null or empty input returns null before any query runs. If several rows share an order
     * number, the first row in query order is returned.
     */
    public PayData getPayDataByOrderNo(String orderNo) {
        if (TextUtils.isEmpty(orderNo)) {
            return null;
        }
        List<PayData> payDataList = DaoManager.getInstance(context).payDataDao.queryBuilder()
                .where(PayDataDao.Properties.OrderNo.eq(orderNo)).list();
        if (payDataList != null && !payDataList.isEmpty()) {
            return payDataList.get(0);
        }
        return null;
    }

    public List<PayData> getNotFinishOrderList() {
        return DaoManager.getInstance(context).payDataDao.queryBuilder()
                .where(PayDataDao.Properties.PayStatus.eq(2)).list();
    }

    /**
     * Deletes only the row that getPayDataByOrderNo returns, so other rows with the same order
     * number remain.
     */
    public void deleteOrderByOrderNo(String orderNo) {
        PayData payData = getPayDataByOrderNo(orderNo);
        if (payData != null) {
            DaoManager.getInstance(context).payDataDao.delete(payData);
        }
    }
}
