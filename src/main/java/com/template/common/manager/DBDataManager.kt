/*
 * init wraps the database in a helper built on the application context, and onCreate creates the
 * likes table on first open. insertLike writes a row and returns a matching Like. deleteLike and
 * both loads match rows on user_id, like_id and type. Both loads go through query, which sorts
 * rows newest first by time, then by insertion id. No column pair is unique, so inserting the same
 * like twice stores two rows: loadLikeByLikeId returns the newer one and deleteLike removes both.
 * Every call opens its database through helper, so any call made before init throws.
 */
package com.template.common.manager

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.template.common.data.db.Like

/**
 * Likes kept on the device in one SQLite table; init must run once before use.
 */
object DBDataManager {

    /**
     * Assigned by init. A second init replaces it.
     */
    private lateinit var helper: SQLiteOpenHelper

    fun init(context: Context) {
        // Using the application context keeps the helper from holding an activity. Version 1 means
        // onCreate runs only when "template.db" does not exist yet.
        helper = object : SQLiteOpenHelper(context.applicationContext, "template.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE likes (_id INTEGER PRIMARY KEY AUTOINCREMENT, like_id TEXT NOT NULL, user_id INTEGER NOT NULL, type TEXT NOT NULL, time INTEGER NOT NULL)")
            }

            // The version is fixed at 1, so the helper has no upgrade to run.
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
    }

    /**
     * Returns the stored like, or null when it could not be written.
     */
    fun insertLike(userId: Long, likeId: String, type: String, time: Long): Like? {
        val values = ContentValues()
        values.put("like_id", likeId)
        values.put("user_id", userId)
        values.put("type", type)
        values.put("time", time)
        // SQLiteDatabase.insert returns -1 when the row could not be written. Otherwise the inputs
        // are echoed back as the stored Like.
        return if (helper.writableDatabase.insert("likes", null, values) == -1L) null else Like(likeId, userId, type, time)
    }

    /**
     * delete returns the number of rows removed. Deleting the same like a second time finds
     * nothing and returns false.
     */
    fun deleteLike(like: Like): Boolean =
        helper.writableDatabase.delete(
            "likes", "user_id = ? AND like_id = ? AND type = ?",
            arrayOf(like.userId.toString(), like.likeId, like.type)
        ) > 0

    /**
     * query sorts newest first, so with duplicate rows this returns the most recent one.
     */
    fun loadLikeByLikeId(userId: Long, likeId: String, type: String): Like? =
        query("user_id = ? AND like_id = ? AND type = ?", arrayOf(userId.toString(), likeId, type)).firstOrNull()

    /**
     * Newest first.
     */
    fun loadLikeByType(userId: Long, type: String): List<Like> =
        query("user_id = ? AND type = ?", arrayOf(userId.toString(), type))

    /**
     * The order of the projection columns must match the cursor indexes below: 0 like_id, 1
     * user_id, 2 type, 3 time.
     */
    private fun query(selection: String, args: Array<String>): List<Like> {
        val likes = arrayListOf<Like>()
        // use closes the cursor even if reading a row throws. The _id tie-break keeps rows with
        // equal times in newest-inserted-first order.
        helper.readableDatabase.query(
            "likes", arrayOf("like_id", "user_id", "type", "time"), selection, args, null, null, "time DESC, _id DESC"
        ).use {
            while (it.moveToNext()) {
                likes.add(Like(it.getString(0), it.getLong(1), it.getString(2), it.getLong(3)))
            }
        }
        return likes
    }
}
