package cn.melvirio.aframework.constant;

/**
 * Base of the apps' constant classes.
 */
public class AfConstant {

}
