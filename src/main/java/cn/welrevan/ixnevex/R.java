package cn.welrevan.ixnevex;

public final class R {
    public static final class attr {
        /**
         * <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
         * "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
         * "<code>#<i>aarrggbb</i></code>".
         * <p>This may also be a reference to a resource (in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
         * theme attribute (in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
         * containing a value of this type.
         */
        public static final int border_color = 0x7f01003c;
        /**
         * <p>May be a floating point value, such as "<code>1.2</code>".
         * <p>This may also be a reference to a resource (in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
         * theme attribute (in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
         * containing a value of this type.
         */
        public static final int border_width = 0x7f01003b;
        /**
         * <p>May be a floating point value, such as "<code>1.2</code>".
         * <p>This may also be a reference to a resource (in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
         * theme attribute (in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
         * containing a value of this type.
         */
        public static final int roundHeight = 0x7f01006c;
        /**
         * <p>May be a floating point value, such as "<code>1.2</code>".
         * <p>This may also be a reference to a resource (in the form
         * "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
         * theme attribute (in the form
         * "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
         * containing a value of this type.
         */
        public static final int roundWidth = 0x7f01006b;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a CircleImageView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CircleImageView_border_color cn.welrevan.ixnevex:border_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #CircleImageView_border_width cn.welrevan.ixnevex:border_width}</code></td><td></td></tr>
         * </table>
         * @see #CircleImageView_border_color
         * @see #CircleImageView_border_width
         */
        public static final int[] CircleImageView = {
                0x7f01003b, 0x7f01003c
        };
        /**
         * @attr name cn.welrevan.ixnevex:border_color
         */
        public static final int CircleImageView_border_color = 1;
        /**
         * @attr name cn.welrevan.ixnevex:border_width
         */
        public static final int CircleImageView_border_width = 0;
    
    	/**
         * Attributes that can be used with a RoundAngleImageView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #RoundAngleImageView_roundHeight cn.welrevan.ixnevex:roundHeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #RoundAngleImageView_roundWidth cn.welrevan.ixnevex:roundWidth}</code></td><td></td></tr>
         * </table>
         * @see #RoundAngleImageView_roundHeight
         * @see #RoundAngleImageView_roundWidth
         */
        public static final int[] RoundAngleImageView = {
                0x7f01006b, 0x7f01006c
        };
        /**
         * @attr name cn.welrevan.ixnevex:roundHeight
         */
        public static final int RoundAngleImageView_roundHeight = 1;
        /**
         * @attr name cn.welrevan.ixnevex:roundWidth
         */
        public static final int RoundAngleImageView_roundWidth = 0;
    };
}
