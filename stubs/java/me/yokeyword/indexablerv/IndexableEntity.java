// Stand-in for the IndexableRecyclerView entity interface (not served here): only the members this app calls.
package me.yokeyword.indexablerv;

/** A row of an indexed list. */
public interface IndexableEntity {
    /** The text the list sorts and groups by. */
    String getFieldIndexBy();

    /** Receives the pinyin computed for the index text. */
    void a(String pinyin);

    /** Receives a replacement index text. */
    void b(String indexField);
}
