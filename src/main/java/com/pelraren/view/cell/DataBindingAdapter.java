/*
 * Keeps the children of a root Cell in step with a list of data items. Each item is matched to a
 * child by a string key. That key is stored as the child's label and also as the key of an entry
 * holding the item's index, data and update version. notifyDataSetChanged is the main path: it
 * reuses children whose key reappears, calls onUpdate only when onCompareContent reports a change,
 * removes unmatched children, sorts when positions moved, and then inserts newly created cells.
 * Subclasses supply onCreate and may override the key, comparison, update and removal hooks, while
 * the perform* methods adjust one item without a full refresh.
 */
package com.pelraren.view.cell;

import android.util.Log;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DataBindingAdapter<T> {

    /**
     * Parent whose children array and childCount are read and rewritten directly; null until set
     * through a constructor or setRoot.
     */
    private Cell root;

    /**
     * Bookkeeping for one key: the position of its cell among root's children, the item last bound
     * to it, and the pass in which it was last matched.
     */
    static final class Entry<T> {

        /**
         * Equals dataVersion once the key has been claimed in the current notifyDataSetChanged
         * pass, which is how repeated keys and still-used keys are told apart.
         */
        int version;

        int index;

        T data;

        Entry(int version, int index, T data) {
            this.version = version;
            this.index = index;
            this.data = data;
        }
    }

    /**
     * Keyed by getUniqueKey; the same string is written to each child's label, so a label lookup
     * here connects a cell to its data.
     */
    final Map<String, Entry<T>> entries = new HashMap<>();

    private final Comparator<Cell> orderComparator = new CellOrderComparator(this);

    /**
     * Bumped at the start of each notifyDataSetChanged, so every entry stamped before that pass
     * counts as stale and may be reused once.
     */
    private int dataVersion = 0;

    /**
     * When true, onUpdate runs right after every onCreate, so binding code can live only in
     * onUpdate.
     */
    private final boolean updateOnCreate;

    public DataBindingAdapter() {
        this(null, false);
    }

    public DataBindingAdapter(Cell root) {
        this(root, false);
    }

    public DataBindingAdapter(Cell root, boolean updateOnCreate) {
        this.root = root;
        this.updateOnCreate = updateOnCreate;
        // With no root this does nothing; setRoot applies the flag later.
        setEditable(false);
    }

    public DataBindingAdapter(boolean updateOnCreate) {
        this(null, updateOnCreate);
    }

    private void checkRoot() {
        if (this.root == null)
            throw new NullPointerException("DataBindingAdapter's root can't be empty.");
    }

    /**
     * 通过数据索引获取视图 {@link Cell} 实例
     */
    public final synchronized Cell getCellBy(T data) {
        checkRoot();
        // Linear scan over the first childCount children comparing labels, so cost grows with the
        // child count; null when no child carries the key.
        String key = this.getUniqueKey(data);

        Cell[] children = this.root.children;
        for (int index = 0, len = this.root.childCount; index < len; index++) {
            final Cell child = children[index];
            if (key.equals(child.label))
                return child;
        }

        return null;
    }

    /**
     * 通过视图 {@link Cell} 获取对应的数据实例
     */
    public final synchronized T getDataBy(Cell cell) {
        checkRoot();
        // Reads the map by label rather than scanning, so it returns the item last stored for that
        // key, including one replaced by performItemUpdate.
        final Entry<T> entry = this.entries.get(cell.label);
        return entry == null ? null : entry.data;
    }

    /**
     * 通过数据获取视图 {@link Cell} 实例对应的索引
     */
    public final synchronized int getIndexBy(T data) {
        checkRoot();
        // Same scan as getCellBy but returns the position, or -1 when no child has the key.
        String key = this.getUniqueKey(data);

        Cell[] children = this.root.children;
        for (int i = 0, len = this.root.childCount; i < len; i++) {
            Cell child = children[i];
            if (key.equals(child.label))
                return i;
        }

        return -1;
    }

    public synchronized Cell getRoot() {
        return root;
    }

    /**
     * 获取T的唯一值作为Key以便于区别，默认使用toString
     */
    public String getUniqueKey(T data) {
        // Keys must be unique within one list and data must be non-null; items with equal strings
        // are logged as duplicates during notifyDataSetChanged.
        return data.toString();
    }

    /**
     * 交换 root 中两个子视图对应数据的索引
     */
    @Deprecated
    public final synchronized void notifyChildrenSwap(int fromIndex, int toIndex) {
        // Positions are turned into the labels of the children currently there; negative positions
        // are ignored.
        if (fromIndex < 0 || toIndex < 0) return;
        notifyChildrenSwap(this.root.getCell(fromIndex).label, this.root.getCell(toIndex).label);
    }

    /**
     * 交换 root 中两个子视图对应数据的索引
     */
    public final synchronized void notifyChildrenSwap(String fromKey, String toKey) {
        if (fromKey == null || toKey == null) return;
        checkRoot();

        // Only the two stored indexes are exchanged; the children array is left as it is, and both
        // keys are expected to have entries.
        Entry<T> from = this.entries.get(fromKey);
        Entry<T> to = this.entries.get(toKey);
        int indexTemp = to.index;
        to.index = from.index;
        from.index = indexTemp;
    }

    public final synchronized void notifyDataSetChanged(List<T> datas) {
        checkRoot();
        dataVersion++;
        // A null list is handled like an empty one and removes all children.
        int dataSourceSize = datas == null ? 0 : datas.size();

        Scene scene = this.root.getScene();
        if (dataSourceSize == 0) {
            if (scene != null) {
                // Child changes run under the scene lock inside the adapter lock; every branch
                // takes them in that order.
                synchronized (scene) {
                    for (int i = 0, cellLen = this.root.childCount; i < cellLen; i++) {
                        Cell child = this.root.children[i];
                        this.root.children[i] = null;
                        this.root.detachChild(child);
                        // onRemoved gets each child's old position, counting up from 0.
                        onRemoved(child, i);
                    }
                    this.root.childCount = 0;
                }
            } else {
                for (int i = 0, cellLen = this.root.childCount; i < cellLen; i++) {
                    Cell child = this.root.children[i];
                    this.root.children[i] = null;
                    child.parent = null;
                    onRemoved(child, i);
                }
                this.root.childCount = 0;
            }
            // With no children left every key is forgotten, so the next non-empty list takes the
            // fast build path.
            this.entries.clear();
        } else if (this.root.childCount == 0) {//旧数据为空的快速构建方案
            for (int index = 0; index < dataSourceSize; index++) {
                final T data = datas.get(index);
                String key = this.getUniqueKey(data);

                // Each item gets a fresh cell appended at the end, so children end up in list
                // order without sorting.
                Cell cell = this.onCreate(data, index);
                if (this.updateOnCreate) this.onUpdate(cell, data, index);
                if (scene != null) {
                    synchronized (scene) {
                        this.root.insertChildAt(cell, this.root.childCount);
                        cell.parent = this.root;
                        cell.attachToScene(this.root.scene);
                        cell.label = key;
                    }
                } else {
                    this.root.insertChildAt(cell, this.root.childCount);
                    cell.parent = this.root;
                    cell.label = key;
                }

                // On a repeated key the later item's entry replaces the earlier one in the map,
                // while both cells stay in root.
                Entry<T> entry = this.entries.put(key, new Entry<>(dataVersion, index, data));
                if (entry != null)
                    Log.e("CellTrace", "[notifyDataSetChanged] dataSource have the same key data!! key: '" + key + "' in " + this.root);
            }
        } else {
            int cellSize = this.root.childCount;
            boolean needReorder = false;
            int reuseCount = 0, addCount = 0;

            // New cells are held at their target position and inserted only after removal and
            // sorting, so old children cannot shift them.
            final Cell[] addCells = new Cell[dataSourceSize];
            // One mark per old child position: 1 means the child was reused, 0 means it will be
            // removed.
            final byte[] trackedBatch = new byte[cellSize];

            //reuse
            for (int index = 0; index < dataSourceSize; index++) {
                final T data = datas.get(index);
                String key = this.getUniqueKey(data);

                final Entry<T> entry = this.entries.get(key);
                Cell cell = null;
                // An entry stamped with the current version was already claimed earlier in this
                // list, so a repeated key gets a new cell instead of sharing one.
                if (entry != null && dataVersion != entry.version) {
                    cell = this.root.getCellSafety(entry.index);
                } else if (entry != null) {//数据源中存在key重复的数据
                    Log.e("CellTrace", "dataSource have the same key data!! key: '" + key + "' in " + this.root);
                }

                /** 关于复用机制
                 * 在视图上，采用预布局-删除-添加的方式进行局部刷新。<br/>
                 *
                 * 在新的数据集合中，取出对应的数据的Key，以此Key在{@link #entries}寻找对应的存量数据。<br/>
                 * 若 {@link Entry#version} 与本次更新的{@link #dataVersion} 版本号不一致，<br/>
                 * 则以 {@link Entry#index}为索引获取root中的Cell进行复用。<br/>
                 *
                 * 复用时使用 {@link #onCompareContent onCompareContent} 及 {@link #onUpdate 对应的onUpdate} 方法同步视图。
                 * */
                if (cell == null) {//复用失败 创建新的View
                    // Reached for a new key, a repeated key, or a stale entry whose index yields
                    // no cell.
                    addCount++;
                    cell = this.onCreate(data, index);
                    if (this.updateOnCreate) this.onUpdate(cell, data, index);
                    addCells[index] = cell;
                    if (entry == null) {
                        this.entries.put(key, new Entry<>(dataVersion, index, data));
                    } else if (dataVersion != entry.version) {
                        entry.index = index;
                        entry.data = data;
                        entry.version = dataVersion;
                    }
                    cell.label = key;
                } else {//复用
                    reuseCount++;
                    int prevIndex = entry.index;
                    // Marks the old position as kept before the entry's index moves to the new
                    // position.
                    trackedBatch[prevIndex] = 1;
                    entry.version = dataVersion;
                    //由于是预测判断，同时在根据标识复用视图时，会存在不同项的视图数据重用的问题，需要进行一次比较更新
                    //这里只在数据改变时更新视图。
                    if (!this.onCompareContent(entry.data, data)) {
                        entry.data = data;
                        /* 数据已被替换，在调用{@link #getDataBy getDataBy}将对应看到更新 */
                        this.onUpdate(cell, data, index);
                    }
                    if (prevIndex != index) {//位置变化时，需要重排
                        needReorder = true;
                        // Example: old [A, B] and new [B, A] move both entries, so a sort follows.
                        entry.index = index;
                    }
                    cell.label = key;
                }
            }

            // Skipped when every old child was reused.
            if (reuseCount != cellSize) {//清除未适配上的原有Cell
                int clearCount = 0;
                for (int index = 0, len = cellSize; index < len; index++) {
                    if (trackedBatch[index] == 1) continue;
                    // Each removal shifts later children down by one, so the old position is
                    // reduced by the count already removed, and onRemoved receives that shifted
                    // position. Example: old [A, B, C, D] with B and D unmatched removes B at 1,
                    // then D at 3 - 1 = 2.
                    int toRemove = (index - clearCount++);
                    Cell child;
                    if (scene != null) {
                        synchronized (scene) {
                            child = this.root.removeChildAt(toRemove);
                            this.root.detachChild(child);
                            onRemoved(child, toRemove);
                        }
                    } else {
                        child = this.root.removeChildAt(toRemove);
                        if (child == null) continue;
                        child.parent = null;
                        onRemoved(child, toRemove);
                    }
                    final Entry<T> Entry = this.entries.remove(child.label);
                    //本次更新中仍在使用的数据不能被删除，所以还原一次
                    if (Entry != null && dataVersion == Entry.version) {
                        this.entries.put(child.label, Entry);
                    }
                }
            }

            if (needReorder) {//调整顺序
                // Only the first childCount slots are sorted, and this happens before inserts so
                // each new cell lands among children already in the new order.
                Arrays.sort(this.root.children, 0, this.root.childCount, this.orderComparator);
            }

            if (addCount > 0) {
                // Inserting in ascending position keeps earlier inserts from moving later targets.
                // Example: kept [A] and new list [X, A, Y] insert X at 0, giving [X, A], then Y at
                // 2.
                for (int i = 0; i < dataSourceSize; i++) {
                    Cell cell = addCells[i];
                    if (cell == null) continue;
                    if (scene != null) {
                        synchronized (scene) {
                            this.root.insertChildAt(cell, i);
                            cell.parent = this.root;
                            cell.attachToScene(this.root.scene);
                        }
                    } else {
                        this.root.insertChildAt(cell, i);
                        cell.parent = this.root;
                    }
                }
            }
        }

        // If root had no scene at the start but has one now, every child is attached here, since
        // the branches above skipped attachment.
        if (scene == null && (scene = this.root.getScene()) != null) {
            synchronized (scene) {
                for (int i = 0, size = this.root.getChildrenSize(); i < size; i++) {
                    this.root.getCell(i).attachToScene(scene);
                }
            }
        }

        // Every path, including the empty one, ends by flagging root's layout.
        this.root.markLayoutChanged();
    }

    /** 用于视图被移除后的后续处理 */
    public void onRemoved(final Cell view, final int position) {
    }

    /**
     * 视图回调，用于创建新的视图 position 为新数据中位置
     **/
    public abstract Cell onCreate(final T data, final int position);

    /** 进行数据对比，如果对比成功，表明数据可能相同，且不再回调onUpdate 进行同步 */
    public boolean onCompareContent(T oldItem, T newItem) {
        // oldItem must be non-null; returning true skips onUpdate both for a reused cell and in
        // performItemUpdate.
        return oldItem.equals(newItem);
    }

    /** 视图更新，用于更新新的视图 position 为新数据中位置 **/
    public void onUpdate(final Cell view, final T data, final int position) {
    }

    /**
     * 在没有数据 {@link List#clear() clear}的情况下，仅删除其中一项
     */
    public final synchronized void performItemRemove(T item) {
        // getIndexBy calls checkRoot, so a missing root fails there before root is touched.
        int index = this.getIndexBy(item);
        if (index < 0)
            return;

        // Entries after the removed child are shifted down by one below.
        Cell child = this.root.removeChildAt(index);
        // An attached root detaches the child and requests layout; otherwise only the parent link
        // is cleared.
        if (this.root.isAttached()) {
            this.root.detachChild(child);
            this.root.markLayoutChanged();
        } else {
            child.parent = null;
        }
        this.onRemoved(child, index);
        this.entries.remove(child.label);
        // Example: removing position 1 from [A, B, C] moves C's entry from 2 to 1.
        for (Entry<T> e : this.entries.values()) {
            if (e.index > index) e.index--;
        }
    }

    /**
     * 调换Item位置
     */
    public final synchronized void performItemSwap(T from, T to) {
        checkRoot();

        final Entry<T> fromEntry = this.entries.get(this.getUniqueKey(from));
        final Entry<T> toEntry = this.entries.get(this.getUniqueKey(to));

        // Unknown keys make this a no-op.
        if (fromEntry == null || toEntry == null) return;

        // Children and entry indexes are swapped together so each entry keeps pointing at its own
        // cell.
        this.root.swap(fromEntry.index, toEntry.index);//swap

        int fromIndex = fromEntry.index;
        fromEntry.index = toEntry.index;
        toEntry.index = fromIndex;
    }

    /**
     * 更新指定item
     */
    public final synchronized void performItemUpdate(T item) {
        // Only items whose key already has a cell are updated.
        final Cell cell = this.getCellBy(item);
        if (cell == null)
            return;

        final Entry<T> entry = this.entries.get(cell.label);
        if (entry == null || this.onCompareContent(entry.data, item)) return;
        entry.data = item;

        // The cell keeps its position, so the stored index is passed as the position.
        this.onUpdate(cell, item, entry.index);
    }

    public DataBindingAdapter<T> setEditable(boolean editable) {
        if (this.root != null) {
            // 8: not-editable flag
            if (!editable)
                this.root.flags |= 8;
            else
                this.root.flags &= ~8;
        }
        return this;
    }

    public synchronized DataBindingAdapter<T> setRoot(Cell root) {
        // A new root receives the not-editable flag, as the constructors give a non-null root.
        this.root = root;
        this.setEditable(false);
        return this;
    }

}
