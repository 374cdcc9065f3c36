package com.sylarel.enplus.ui.model.listener;

/**
 * Predicate 断言
 * 谓词的意思（命题公式的算术领域一种表达），简单的说就是给参数，做运算，得出一个boolean结果
 * @param <T>
 */
public interface ItemFilter<T> {

    //验证输入的参数是否符合条件
    //意思是：输入一个T对象，然后返回一个boolean值，验证是否满足条件
    boolean matches(T t);

}
