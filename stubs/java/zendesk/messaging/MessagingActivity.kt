// Stand-in for the Zendesk messaging SDK's MessagingActivity: a plain local chat screen.
package zendesk.messaging

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity

class MessagingActivity : AppCompatActivity() {

    private val mMessages = arrayListOf("您好，请问有什么可以帮您？")

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar)
        super.onCreate(savedInstanceState)
        title = "在线客服"

        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, mMessages)
        val listView = ListView(this)
        listView.adapter = adapter
        val edtMessage = EditText(this)
        edtMessage.hint = "请输入消息"
        val btnSend = Button(this)
        btnSend.text = "发送"
        // Messages are only appended to the local list; nothing is sent and no reply ever arrives,
        // unlike Zendesk messaging, which carries the conversation to an agent or bot.
        btnSend.setOnClickListener {
            val text = edtMessage.text.toString().trim()
            if (text.isNotEmpty()) {
                adapter.add(text)
                edtMessage.setText("")
                listView.setSelection(adapter.count - 1)
            }
        }

        val inputRow = LinearLayout(this)
        inputRow.orientation = LinearLayout.HORIZONTAL
        inputRow.addView(edtMessage, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        inputRow.addView(btnSend, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(listView, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        root.addView(inputRow, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        setContentView(root)
    }

    class Builder {

        fun show(context: Context) {
            val intent = Intent(context, MessagingActivity::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {

        @JvmStatic
        fun builder() = Builder()
    }
}
