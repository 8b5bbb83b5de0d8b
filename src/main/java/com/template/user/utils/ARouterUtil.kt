/*
 * Central routing table: string constants name each ARouter destination, and each to… helper
 * builds a postcard for one path, attaches extras under fixed keys and navigates. Since callers go
 * through these helpers, a path or key changed here must still match what the destination
 * registers and reads. newInteract differs: it returns a provider object for the app module
 * instead of opening a screen.
 */
package com.template.user.utils

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.template.common.data.json.Brand
import com.template.common.data.json.Knowledge
import com.template.common.data.net.Product
import com.template.common.net.News
import com.template.user.arouter.InteractApp

object ARouterUtil {

    //User Module *********************************************************************************
    const val LOGIN_ACTIVITY = "/user/login"
    /**
     * Paths follow the /group/name form, where the first segment is the group, so these
     * user-module routes all share the user group.
     */
    const val REGISTER_ACTIVITY = "/user/register"
    const val USER_INFO_ACTIVITY = "/user/userInfo"
    const val ACTIVITY_FEEDBACK = "/user/feedback"
    const val ACTIVITY_ABOUT_US = "/user/aboutUs"

    //App Module **********************************************************************************
    const val PROVIDER_INTERACT_APP = "/provider/interact/app"

    /**
     * Navigating to a provider path yields the service instance rather than starting a screen; the
     * cast makes a null or differently typed result throw here instead of at the caller.
     */
    fun newInteract(): InteractApp {
        return ARouter.getInstance().build(PROVIDER_INTERACT_APP).navigation() as InteractApp
    }
    const val MAIN_ACTIVITY = "/app/MainActivity"
    const val ACTIVITY_RECYCLE = "/app/RecycleActivity"
    const val ACTIVITY_RECYCLE_ORDER = "/app/RecycleOrderActivity"
    const val ACTIVITY_BALL_TYPE = "/app/BallTypeActivity"
    const val ACTIVITY_SEARCH = "/app/SearchActivity"
    const val ACTIVITY_PRODUCT = "/app/ProductActivity"
    const val ACTIVITY_PRODUCT_DETAIL = "/app/ProductDetailActivity"
    const val ACTIVITY_LIKE_PRODUCT = "/app/LikeProductActivity"
    const val ACTIVITY_LIKE_NEWS = "/app/LikeNewsActivity"
    const val ACTIVITY_LIKE_KNOWLEDGE = "/app/LikeKnowledgeActivity"
    const val ACTIVITY_SAFE = "/app/SafeActivity"
    const val ACTIVITY_BRAND = "/app/BrandActivity"
    const val ACTIVITY_NEWS_DETAIL = "/app/NewsDetailActivity"
    const val ACTIVITY_KNOWLEDGE_DETAIL = "/app/KnowledgeDetailActivity"
    const val FRAGMENT_BRAND = "/app/BrandFragment"
    const val FRAGMENT_KNOWLEDGE = "/app/KnowledgeFragment"
    /**
     * Unlike its neighbours this path sits in the common group rather than app.
     */
    const val ACTIVITY_CONTAINER = "/common/ContainerActivity"
    const val FRAGMENT_PRODUCT_CHILD = "/app/ProductChildFragment"
    const val FRAGMENT_NEWS_CHILD = "/app/NewsChildFragment"
    const val FRAGMENT_MESSAGE = "/app/MessageFragment"
    const val FRAGMENT_MESSAGE_LIST =  "/app/MessageListFragment"
    const val MESSAGE_LIST_ACTIVITY = "/app/Message"

    //跳转登录界面
    fun toLoginActivity() {
        ARouter.getInstance().build(LOGIN_ACTIVITY).navigation()
    }

    //    跳转注册界面
    fun toRegisterActivity() {
        ARouter.getInstance().build(REGISTER_ACTIVITY).navigation()
    }

    fun toUserInfoActivity(context: Context) {
        ARouter.getInstance().build(USER_INFO_ACTIVITY).navigation()
    }

    fun toAboutUsActivity() {
        ARouter.getInstance().build(ACTIVITY_ABOUT_US).navigation()
    }

    fun toFeedbackActivity() {
        ARouter.getInstance().build(ACTIVITY_FEEDBACK).navigation()
    }

    fun toMainActivity(){
        ARouter.getInstance().build(MAIN_ACTIVITY).navigation()
    }

    /**
     * Sends the index Int extra; the parameterless overload sends no index extra at all.
     */
    fun toMainActivity(index : Int){
        ARouter.getInstance().build(MAIN_ACTIVITY)
            .withInt("index", index)
            .navigation()
    }

    fun toSearchActivity(){
        ARouter.getInstance().build(ACTIVITY_SEARCH).navigation()
    }

    fun toProductDetailActivity(product: Product){
        ARouter.getInstance().build(ACTIVITY_PRODUCT_DETAIL)
            .withParcelable("product", product)
            .navigation()
    }

    /**
     * The tab labels travel as a string ArrayList extra beside the title.
     */
    fun toProductActivity(title: String, tabs: ArrayList<String>){
        ARouter.getInstance().build(ACTIVITY_PRODUCT)
            .withString("title", title)
            .withStringArrayList("tabs", tabs)
            .navigation()
    }

    fun toContainerActivity(path: String, title: String, messageType: Int? = null) {
        var bundle = Bundle()
        // Null skips the put entirely, so absence is a missing key rather than a sentinel; e.g.
        // toContainerActivity(p, t) sends only path and title, while toContainerActivity(p, t, 2)
        // also sends messageType 2.
        messageType?.let {
            bundle.putInt("messageType", messageType)
        }
        // with(bundle) comes before the withString calls so path and title are added to the same
        // extras that may already hold messageType.
        ARouter.getInstance().build(ACTIVITY_CONTAINER)
            .with(bundle)
            .withString("path", path)
            .withString("title", title)
            .navigation()
    }


    /**
     * The same string goes out as both title and type, e.g. type "x" gives title "x" and type "x";
     * the bundle is empty, so only these three strings reach the container.
     */
    fun toContainerActivityWithType(path: String, type: String) {
        val bundle = Bundle()
        ARouter.getInstance().build(ACTIVITY_CONTAINER)
            .with(bundle)
            .withString("path", path)
            .withString("title", type)
            .withString("type", type)
            .navigation()
    }



    /**
     * The news object is passed as a Parcelable under the key "news"; a receiver must look it up
     * with that exact string.
     */
    fun toNewsDetailActivity(news: News){
        ARouter.getInstance().build(ACTIVITY_NEWS_DETAIL)
            .withParcelable("news", news)
            .navigation()
    }

    fun toKnowledgeDetailActivity(knowledge: Knowledge){
        ARouter.getInstance().build(ACTIVITY_KNOWLEDGE_DETAIL)
            .withParcelable("knowledge", knowledge)
            .navigation()
    }

    /**
     * type is forwarded unchanged as the type extra; the three like-list helpers differ only in
     * their destination path.
     */
    fun toLikeProductActivity(type: String){
        ARouter.getInstance().build(ACTIVITY_LIKE_PRODUCT)
            .withString("type", type)
            .navigation()
    }

    fun toLikeNewsActivity(type: String){
        ARouter.getInstance().build(ACTIVITY_LIKE_NEWS)
            .withString("type", type)
            .navigation()
    }

    fun toLikeKnowledgeActivity(type: String){
        ARouter.getInstance().build(ACTIVITY_LIKE_KNOWLEDGE)
            .withString("type", type)
            .navigation()
    }

    fun toSafeActivity() {
        ARouter.getInstance().build(ACTIVITY_SAFE).navigation()
    }

    /**
     * The brand is passed as a Parcelable under the key "brand".
     */
    fun toBrandActivity(brand: Brand){
        ARouter.getInstance().build(ACTIVITY_BRAND)
            .withParcelable("brand", brand)
            .navigation()
    }

    fun toRecycleActivity(){
        ARouter.getInstance()
            .build(ACTIVITY_RECYCLE)
            .navigation()
    }

    fun toRecycleOrderActivity(){
        ARouter.getInstance()
            .build(ACTIVITY_RECYCLE_ORDER)
            .navigation()
    }

    fun toBallTypeActivity(){
        ARouter.getInstance()
            .build(ACTIVITY_BALL_TYPE)
            .navigation()
    }

}
