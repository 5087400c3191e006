/*
 * Supplies book rows to a RecyclerView and narrows them by title through Android's Filter. The
 * adapter keeps two lists. Binding, item count and clicks read the displayed list, while each
 * filter pass starts again from the full list, so queries don't stack. performFiltering builds the
 * matches, and publishResults swaps them in and rebinds everything.
 */
package letest.ncertbooks.home

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import letest.ncertbooks.R
import letest.ncertbooks.model.HomeBeanData

class HomeBookAdapter(
    books: List<HomeBeanData>,
    private val onItemClick: (HomeBeanData) -> Unit
) : RecyclerView.Adapter<HomeBookAdapter.BookViewHolder>(), Filterable {

    /**
     * Source for every filter pass, so an empty query brings back the whole list.
     */
    private val allItems: List<HomeBeanData> = books
    /**
     * Starts as the same list as allItems and is replaced only in publishResults.
     */
    private var displayedItems: List<HomeBeanData> = books

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_row_book, parent, false)
        return BookViewHolder(view)
    }

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        val current = displayedItems[position]

        holder.title.text = current.title
        holder.subTitle.text = current.subTitle

        if (!TextUtils.isEmpty(current.bgColor)) {
            // bgColor must be a string Color.parseColor accepts, such as "#3F51B5".
            holder.container.setBackgroundColor(Color.parseColor(current.bgColor))
        } else {
            // Holders are recycled, so clearing the background stops a previous row's color from
            // showing here.
            holder.container.background = null
        }

        if (!TextUtils.isEmpty(current.imageUrl)) {
            Picasso.get().load(current.imageUrl).into(holder.image)
        } else {
            // Cancelling first keeps a slow load for an earlier row from landing in this reused
            // view.
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageDrawable(null)
        }

        holder.itemView.setOnClickListener {
            // Captures the item bound here, so the click reports the book shown even after
            // filtering.
            onItemClick(current)
        }
    }

    override fun getItemCount(): Int = displayedItems.size

    override fun getFilter(): Filter {
        return object : Filter() {
            // Case-insensitive substring match on the item title; an empty query shows every item.
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // A null constraint counts as empty, and both sides are lowercased, so "mat"
                // matches "Mathematics".
                val query = constraint?.toString()?.lowercase() ?: ""
                val filteredList = if (query.isEmpty()) {
                    allItems
                } else {
                    allItems.filter { book ->
                        book.title.lowercase().contains(query)
                    }
                }

                val results = FilterResults()
                results.values = filteredList
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // results.values holds the List built in performFiltering.
                displayedItems = results?.values as List<HomeBeanData>
                // A full rebind, since the new list may differ in size and order.
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Finds the row views once per holder so binding only sets values.
     */
    class BookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: RelativeLayout = itemView.findViewById(R.id.rl_item_container)
        val image: ImageView = itemView.findViewById(R.id.iv_item_image)
        val title: TextView = itemView.findViewById(R.id.tv_item_title)
        val subTitle: TextView = itemView.findViewById(R.id.tv_item_sub_title)
    }
}
