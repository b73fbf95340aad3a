package cn.ixnevex.common.tools;

/**
 * Status and type codes of the spell (拼单) orders and their load/unload nodes.
 */
public class Constants {

    /** spell status: created, not yet taken */
    public static final int ORDER_STATUS_NEW = 0;
    /** spell status: taken, waiting to be loaded */
    public static final int ORDER_STATUS_WAITINGFORSHIP = 1;
    /** spell status: cancelled */
    public static final int ORDER_STATUS_CANCELLED = 10;

    /** node status: the driver has not arrived yet */
    public static final int ORDER_NOTE_STATUS_EMPTY = 0;
    /** node status: the driver has confirmed the arrival */
    public static final int ORDER_NOTE_STATUS_ARRIVED = 1;
    /** node status: loading finished */
    public static final int ORDER_NOTE_STATUS_LOADED = 2;
    /** node status: unloading finished */
    public static final int ORDER_NOTE_STATUS_UNLOADED = 3;

    /** node type: loading point */
    public static final int ORDER_NOTE_TYPE_LOAD = 0;
    /** node type: unloading point */
    public static final int ORDER_NOTE_TYPE_UNLOAD = 1;
}
