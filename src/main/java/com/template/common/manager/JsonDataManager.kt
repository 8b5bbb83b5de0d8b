/*
 * Reads three JSON arrays from the app's bundled assets, each only on the first call that finds
 * its cache empty, and keeps the parsed items in lists held by this singleton for later calls. The
 * two paged getters slice that cached list by a zero-based page index, while getBrand hands back
 * the whole cached list. The tab title properties build a new list of fixed labels on every read,
 * so callers may change what they receive.
 */
package com.template.common.manager

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.template.common.data.json.Brand
import com.template.common.data.json.JsonTest
import com.template.common.data.json.Knowledge
import java.io.IOException
import java.io.InputStreamReader

object JsonDataManager {

    /**
     * Filled once by getJsonTest; an empty asset array leaves it empty, so the file is read and
     * parsed again on the next call.
     */
    private val jsonTest: ArrayList<JsonTest> by lazy {
        arrayListOf<JsonTest>()
    }

    private val jsonBrand: ArrayList<Brand> by lazy {
        arrayListOf<Brand>()
    }

    private val jsonKnowledge: ArrayList<Knowledge> by lazy {
        arrayListOf<Knowledge>()
    }

    /**
     * One Gson instance is shared by all three loaders.
     */
    private val gson: Gson by lazy {
        Gson()
    }

    @Throws(IOException::class)
    fun getJsonTest(context: Context, page: Int, pageSize: Int = 10): List<JsonTest> {
        if (jsonTest.isEmpty()) {
            // The anonymous TypeToken subclass keeps the element type, so Gson builds JsonTest
            // objects instead of generic maps.
            val type = object : TypeToken<ArrayList<JsonTest>>() {}.type
            // use closes the reader, and with it the asset stream, even when parsing throws.
            val json = InputStreamReader(context.assets.open("test.json")).use {
                gson.fromJson<ArrayList<JsonTest>>(it, type)
            }
            // Appending to the cache only while it is empty means repeated calls never duplicate
            // items.
            jsonTest.addAll(json)
        }
        // With 25 items, page 2 of 10 returns items 20..24, and page 3 returns empty.
        return when {
            (page + 1) * pageSize > jsonTest.size -> if (page * pageSize < jsonTest.size) {
                // subList returns a view over the cached list, not a copy.
                jsonTest.subList(page * pageSize, jsonTest.size)
            } else {
                emptyList()
            }
            else -> jsonTest.subList(page * pageSize, (page + 1) * pageSize)
        }
    }

    fun getKnowledge(context: Context, page: Int, pageSize: Int = 10): List<Knowledge> {
        if (jsonKnowledge.isEmpty()) {
            val type = object : TypeToken<ArrayList<Knowledge>>() {}.type
            // Opening the asset can throw IOException here as well, though this function does not
            // declare it.
            val json = InputStreamReader(context.assets.open("zhishi.json")).use {
                gson.fromJson<ArrayList<Knowledge>>(it, type)
            }
            jsonKnowledge.addAll(json)
        }
        // Same paging as getJsonTest: page is zero-based, and a negative page makes subList throw
        // IndexOutOfBoundsException.
        return when {
            (page + 1) * pageSize > jsonKnowledge.size -> if (page * pageSize < jsonKnowledge.size) {
                jsonKnowledge.subList(page * pageSize, jsonKnowledge.size)
            } else {
                emptyList()
            }
            else -> jsonKnowledge.subList(page * pageSize, (page + 1) * pageSize)
        }
    }

    fun getBrand(context: Context): List<Brand> {
        if (jsonBrand.isEmpty()) {
            val type = object : TypeToken<ArrayList<Brand>>() {}.type
            val json = InputStreamReader(context.assets.open("brand.json")).use {
                gson.fromJson<ArrayList<Brand>>(it, type)
            }
            jsonBrand.addAll(json)
        }
        // Returns the cached list itself rather than a copy, so every caller shares the same
        // instance.
        return jsonBrand
    }

    /**
     * tab标题
     */
    val tabTitles_JingSai: ArrayList<String>
        get() = arrayListOf(
            "羽毛球拍",
            "乒乓球拍",
            "网球拍",
            "棒球棒",
            "足球",
            "篮球",
            "羽毛球",
            "乒乓球",
            "网球",
            "棒球",
            "橄榄球"
        )

    /**
     * 健身
     */
    val tabTitles_JianShen: ArrayList<String>
        get() = arrayListOf(
            "跑步机",
            "踏步机",
            "动感单车",
            "椭圆机",
            "划船机",
            "史密斯机",
            "屈腿训练器",
            "仰卧板",
            "卧推架",
            "哑铃"
        )

    /**
     * 田径、体操器材
     */
    val tabTitles_XiaoTi: ArrayList<String>
        get() = arrayListOf(
            "跳高架",
            "铅球",
            "标枪",
            "起跑器",
            "体操垫",
            "高低杠"
        )

    /**
     * 场馆
     */
    val tabTitles_ChangGuan: ArrayList<String>
        get() = arrayListOf(
            "地胶",
            "羽毛球网",
            "篮球框",
            "乒乓球桌",
            "网球网",
            "排球网"
        )

    /**
     * 康体
     */
    val tabTitles_KangTi: ArrayList<String>
        get() = arrayListOf(
            "握力器",
            "臂力器",
            "悬吊训练器",
            "上肢牵引器",
            "伸背器",
            "扭腰器"
        )

    /**
     * 护具
     */
    val tabTitles_HuJu: ArrayList<String>
        get() = arrayListOf(
            "头盔",
            "护腕",
            "护腰",
            "护膝",
            "护踝",
            "护眼镜"
        )

    /**
     * 服饰
     */
    val tabTitles_FuShi: ArrayList<String>
        get() = arrayListOf(
            "田径服",
            "球服",
            "举重服",
            "摔跤服",
            "体操服",
            "登山服",
            "击剑服"
        )

    /**
     * 休闲
     */
    val tabTitles_XiuXian: ArrayList<String>
        get() = arrayListOf(
            "帐篷",
            "睡袋",
            "登山包",
            "运动手表",
            "望远镜"
        )

}
