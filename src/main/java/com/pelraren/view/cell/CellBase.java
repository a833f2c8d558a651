/*
 * Base of the Cell tree: it keeps a node's id, its parent link, an ordered child array and a
 * component array, and implements lookup, traversal and insertion over them. Ids come from one
 * global counter, so equals and hashCode depend only on id, and indexOf and isChildOf rely on
 * that. Children and components live in arrays grown by hand, each with its own count, and only
 * the slots below that count are valid. insertChildAt and removeChildAt only move array slots and
 * leave parent links to their callers, while clearChildren hands each child to detachChild or
 * nulls its parent.
 */
package com.pelraren.view.cell;

import com.pelraren.view.cell.component.Shareable;
import com.pelraren.view.cell.utils.Labels;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

//完成节点内部属性和方法实现的基类
abstract class CellBase
{
    /**
     * Shared by every instance across threads; incrementAndGet makes the first id 1, so no cell
     * gets id 0.
     */
    private static final AtomicInteger idCounter = new AtomicInteger();//Id自增器(全局)

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // instance fields
    public final int id;//Cell的唯一身份ID

    /**
     * Walked upward by indexOfParent and isChildOf; null marks a root or a cell released by
     * clearChildren(false).
     */
    Cell parent;//父节点

    public String tag = null; //自定义标签, 可用于节点查找
    public String desc = null; //节点内容描述

    String label = null;
    /**
     * Starts with 6 slots and grows by 12 in insertChildAt; slots at or beyond childCount are kept
     * null by the insert, remove and clear methods.
     */
    Cell[] children = new Cell[6];
    int childCount;//子节点数量
    /**
     * Starts with 4 slots and grows by 2 per overflow in addComponent.
     */
    Component[] components = new Component[4];
    int componentCount = 0;//component 数量

    ////////////////////////////////////////////////////////////////////////////////////////////////

    CellBase(){
        id = idCounter.incrementAndGet();//返回自增后生成的值
    }

    /**
     * Called by clearChildren(true) for each child, in place of just nulling that child's parent
     * link.
     */
    abstract void detachChild(Cell child);//脱离了子节点

    /**
     * 添加组件
     */
    public final Cell addComponent(Component component){
        // Passing -1 appends after the last component.
        return addComponent(component,-1);
    }

    /**
     * Inserts at index and shifts later components right. An index equal to componentCount
     * appends, a negative index also appends, and an index above the count throws. Example: with
     * all 4 slots full and index 1, a 6-slot array is made, slot 0 is copied as is, slots 1..3
     * move to 2..4, and the new component goes into slot 1.
     */
    public final Cell addComponent(Component component, int index){
        if (null==component){
            throw new NullPointerException("add null component. "+String.valueOf(this));
        }
        //Shareable -> 组件共享
        if ((component instanceof Shareable || (null==component.owner)) == false){
            throw new IllegalStateException("this component already added. "+String.valueOf(this));
        }
        component.owner = (Cell)this;
        //判断index是否为负值
        if (index<0){
            index = componentCount;
        }
        Component[] array = components;
        final int count = componentCount;
        final int length = array.length;
        if (index==count){
            if (length==count){
                Component[] temp = new Component[length+2];
                System.arraycopy(array,0, temp,0,length);
                components = array = temp;
            }
            array[componentCount++] = component;
        }else{
            if (index<count){
                if (length==count){
                    Component[] temp = new Component[length+2];
                    System.arraycopy(array,0, temp,0,index);
                    System.arraycopy(array,index, temp,index+1,count-index);
                    components = array = temp;
                }else{
                    // When there is spare capacity, the tail shifts one slot right in place;
                    // arraycopy copes with the overlapping ranges.
                    System.arraycopy(array,index, array,index+1,count-index);
                }
                array[index] = component;
                componentCount++;
            }else{
                throw new IndexOutOfBoundsException("addInArray() index="+index+" count="+count+". "+String.valueOf(this));
            }
        }
        return (Cell)this;
    }

    /**
     * 判断节点是否相等, 通过id即可
     */
    @Override
    public final boolean equals(Object other){
        if (this==other){
            return true;
        }
        // Comparing getClass means cells of different subclasses are never equal, even with the
        // same id.
        if (null==other || getClass()!=other.getClass()){
            return false;
        }
        return id==((Cell)other).id;
    }

    /**
     * 通过id查找子节点
     */
    public final Cell findCellById(final int id){
        // Depth-first pre-order search: it checks this node, then each child's whole subtree in
        // index order, and returns the first match.
        if (id==this.id){
            return (Cell)this;
        }
        final int count = childCount;
        if (count>0){
            final Cell[]children = this.children;
            for (int index=0;index<count;index ++){
                final Cell node = children[index].findCellById(id);
                if (null!=node){
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * 查找子节点, 通过tag
     */
    public final Cell findCellByTag(String tag){
        return findCellByTag( tag, false);
    }

    /**
     * With fastFindMode only this node and its direct children are checked; otherwise the search
     * recurses depth-first into every subtree. A null tag matches nothing, not even cells whose
     * tag is null.
     */
    public final Cell findCellByTag(String tag, boolean fastFindMode){
        if (null==tag){
            return null;
        }
        if (tag.equals(this.tag)){
            return (Cell)this;
        }
        final int count = childCount;
        if (count>0){
            final Cell[]children = this.children;
            int index = 0;
            if (fastFindMode){
                for (;index<count;index ++){
                    final Cell child = children[index];
                    if (tag.equals(child.tag)){
                        return child;
                    }
                }
            }else{
                for (;index<count;index ++){
                    final Cell child = children[index].findCellByTag(tag, fastFindMode);
                    if (null!=child){
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 通过索引index查找Component
     */
    @SuppressWarnings({"unchecked","RedundantSuppression"})
    public final<T extends Component> T findComponent(int index){
        // The index is checked only against the array length, not componentCount: an index into
        // the spare slots returns null, and one past the length throws.
        return (T)components[index];
    }

    /**
     * 通过Class查找Component
     */
    @SuppressWarnings({"unchecked","RedundantSuppression"})
    public final<T extends Component> T findComponent(Class<T>clz){
        // Returns the first component in array order for which isInstance holds, so subclasses of
        // clz match too.
        if (null==clz){
            return null;
        }
        for (int index=0,count=componentCount;index<count;index ++){
            final Component component = components[index];
            if (clz.isInstance(component)){
                return (T)component;
            }
        }
        return null;
    }

    /**
     * 通过tag查找Component
     */
    @SuppressWarnings({"unchecked","RedundantSuppression"})
    public final<T extends Component> T findComponent(String tag){
        if (null==tag){
            return null;
        }
        for (int index=0,count=componentCount;index<count;index ++){
            final Component component = components[index];
            if (tag.equals(component.tag)){
                return (T)component;
            }
        }
        return null;
    }

    /**
     * Visits children in order; the function returns true to go on and false to stop. Unless
     * shallow, each child's subtree is walked right after the child, in pre-order. Returns true
     * only when some call stopped the walk, and that stop passes up through every level of
     * recursion.
     */
    public final boolean foreach(boolean shallow, Cell.Function function){
        for (int index=0;index<childCount;index ++){
            final Cell child = children[index];
            if (function.call(child, index)){
                if (shallow){
                    continue;
                }
                if (child.foreach(false, function)){
                    return true;
                }
            }else{
                return true;
            }
        }
        return false;
    }

    /**
     * Pre-order walk in which the condition both visits a child and decides whether to descend
     * into it. A false result skips that subtree, but the walk goes on with the next sibling and
     * cannot be stopped as a whole.
     */
    public final void foreachCondition(Cell.Function condition){
        for (int index=0;index<childCount;index ++){
            final Cell child = children[index];
            if (condition.call(child, index)){
                child.foreachCondition(condition);
            }
        }
    }

    /**
     * 清出子节点
     * @param detach 是否脱离
     */
    final void clearChildren(boolean detach){
        for (int index=0;index<childCount;index ++){
            final Cell child = this.children[index];
            if (detach){
                detachChild(child);
            }else{
                child.parent = null;
            }
            children[index] = null;
        }
        // Reset only after the loop, because the loop bound reads childCount on each pass.
        childCount = 0;
    }

    /**
     * 移除一个子节点
     */
    final Cell removeChildAt(int index){
        // Removing the last child only nulls its slot and shrinks the count. Otherwise later
        // children shift left by one: with count 4, removing index 1 copies slots 2..3 to 1..2 and
        // nulls slot 3. The removed cell keeps its parent link.
        final int count = childCount;
        if (index==count-1) {
            final Cell[]array = this.children;
            final Cell element = array[index];
            array[this.childCount = index] = null;
            return element;
        }
        if (index>=0 && index<count){
            final Cell[]array = this.children;
            final Cell element = array[index];
            System.arraycopy(array,index+1, array,index,count-index-1);
            array[this.childCount -=1] = null;
            return element;
        }
        throw new IndexOutOfBoundsException("removeFromArray() in "+index+". "+String.valueOf(this));
    }

    /**
     * 插入一个子节点
     */
    final void insertChildAt(Cell child, int index){
        // Same scheme as addComponent, but the array grows by 12 slots and there is no special
        // case for a negative index.
        Cell[] array = children;
        final int count = childCount;
        final int length = array.length;
        if (index==count){
            if (length==count){
                final Cell[]temp = new Cell[length+12];
                System.arraycopy(array,0, temp,0,length);
                children = array = temp;
            }
            array[childCount++] = child;
        }else{
            if (index<count){
                if (length==count){
                    final Cell[]temp = new Cell[length+12];
                    System.arraycopy(array,0, temp,0,index);
                    System.arraycopy(array,index, temp,index+1,count-index);
                    children = array = temp;
                }else{
                    System.arraycopy(array,index, array,index+1,count-index);
                }
                array[index] = child;
                childCount++;
            }else{
                throw new IndexOutOfBoundsException("addInArray() index="+index+" count="+count+". "+String.valueOf(this));
            }
        }
    }

    public final Cell getCell(int index){
        // No range check; getCellSafety returns null instead for any index outside
        // 0..childCount-1.
        return children[index];
    }

    public final Cell getCellSafety(int index){
        return ((index>=0) && (index<childCount)) ? children[index] : null;
    }

    public final<T extends Cell> List<T> getCells(final Class<T>clz, final boolean shallow){
        final ArrayList<T> result = new ArrayList<>();
        // CellCollector always continues, so this gathers every exact-class match among the direct
        // children when shallow, or in the whole subtree in pre-order otherwise.
        foreach(shallow, new CellCollector(this, clz, result));
        return result;
    }

    public final int getChildrenSize(){
        return childCount;
    }

    public final Cell getParent(){
        return this.parent;
    }

    @Override
    public final int hashCode(){
        // Matches equals, which also compares only ids.
        return id;
    }

    public final int indexOf(Cell child){
        if (null==child){
            return -1;
        }
        for (int index=0,count=childCount;index<count;index ++){
            if (child.equals(children[index])){
                return index;
            }
        }
        return -1;
    }

    /**
     * 返回自己在父节点的索引
     */
    public final int indexOfParent(){
        return indexOfParent(parent);
    }

    /**
     * 返回自己（或者父/祖父/...节点）在指定父节点的索引值
     */
    @SuppressWarnings({"unchecked","RedundantSuppression"})
    public final int indexOfParent(Cell parent){
        if (null==parent){
            return -1;
        }
        Cell current = this.parent, result = (Cell)this;
        while (null!=current){
            //找到指定的父节点
            if (parent.equals(current)){
                return current.indexOf(result);
            }
            //更新父节点
            result = current;
            current = current.parent;
        }
        return -1;
    }

    public final int indexOfTag(String tag){
        if (null==tag){
            return -1;
        }
        for (int index=0,count=childCount;index<count;index ++){
            if (tag.equals(children[index].tag)){
                return index;
            }
        }
        return -1;
    }

    /**
     * True for any ancestor, not just the direct parent; a cell never counts as its own child.
     */
    public final boolean isChildOf(Cell parent){
        if (null==parent){
            return false;
        }
        Cell current = this.parent;
        while (null!=current){
            //找到指定的父节点
            if (parent.equals(current)){
                return true;
            }
            current = current.parent;
        }
        return false;
    }


    public final Cell setDesc(String content){
        this.desc = content;
        // Labels.H.delete runs on every call, even when the new content equals the old.
        Labels.H.delete( (Cell)this );

        return (Cell)this;
    }

    public final Cell setTag(final String tag){
        this.tag = tag;
        return (Cell)this;
    }

}
