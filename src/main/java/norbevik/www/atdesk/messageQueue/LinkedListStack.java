/*
 * Wraps a LinkedList behind a stack-named API. push appends an element, pop removes one or throws
 * a checked Exception when the list is empty, and toString shows the list contents.
 */
package norbevik.www.atdesk.messageQueue;

import java.util.LinkedList;

/**
 * 基于LinkedList实现的stack
 * @param <E>
 */
public class LinkedListStack<E> {
        private LinkedList<E> stack=new LinkedList<>();
        /**
         * stack的基本操作 判断是否为空
         */
        public boolean isEmpty(){
            return stack.isEmpty();
        }
        /**
         * 入栈操作
         * @param element 需要压入stack的元素
         */
        public void push(E element){
            stack.addLast(element);
        }
        /**
         * 出栈操作
         */
        public E pop() throws Exception {
            // This check turns the empty case into the plain checked Exception that callers must
            // handle.
            if(stack.isEmpty()){
                throw new Exception("栈已空...");
            }
            return stack.pop();
        }
        @Override
        public String toString(){
            return stack.toString();
        }
    }
