/*
 * Turns emoticon key strings in chat text into image spans and back, and escapes or unescapes "&"
 * and "<". stringToExpression calls parse, which scans the text against the eMap keys using the
 * letters table built in the static block. It then passes the found positions to the list form of
 * dealExpression, which attaches one ImageSpan per key. The Pattern form of dealExpression works
 * on its own, finding drawables by field name through reflection, and expressionToString maps a
 * resource ID back to its key.
 */
package com.cydelix.tangmeeting.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.cydelix.tangmeeting.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换工具类，将表情字符转换成预定的图片显示
 *
 */
public class ExpressionUtil {

	// 表情转义字符的最大长度
	private final static int MAX_EXPRESSION_ESCAPE_CHAR = 4;

	/** 匹配表情的正则式 */
	private final static String REGEX = "\\[a-z](2)";

	/** 表情映射Map */
	private static Map<String, Integer> eMap;

	/** 各位置上可能出现的表情字符 */
	private static boolean[][] letters;
	
	static {
		// Static map from key text to drawable resource ID, read by parse and getKeyByValue; the
		// static block derives letters from the keys it holds at that moment.
		eMap = new HashMap<>(17);

		// 优化:生成可能状态机,加速表情转义
		letters = new boolean[MAX_EXPRESSION_ESCAPE_CHAR][127];
		// Sets letters[i][c] when some key has character c at index i, so parse can reject a
		// character with one array lookup. A key longer than MAX_EXPRESSION_ESCAPE_CHAR, or one
		// with a character of 127 or above, makes this loop throw ArrayIndexOutOfBoundsException
		// during class initialisation.
		Iterator<String> iterator = eMap.keySet().iterator();
		while (iterator.hasNext()) {
			String temp = iterator.next();
			int len = temp.length();
			for (int i = 0; i < len; i++) {
				letters[i][temp.charAt(i)] = true;
			}
		}
	}
	
	/**
	 * Handles the first match that starts at or after start, then recurses from that match's end
	 * and breaks, so each match is handled by a fresh call. The key's first and last characters
	 * are dropped to get an R.drawable field name: a match "[ab]" at index 5 reads field ab and
	 * spans 5 to 9. A missing field throws NoSuchFieldException to the caller, and a field value
	 * of 0 skips the match.
	 */
	public static void dealExpression(Context context, SpannableString spannableString, Pattern patten, int start) throws SecurityException, NoSuchFieldException, NumberFormatException, IllegalArgumentException, IllegalAccessException {
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			if (matcher.start() < start) {
				continue;
			}
            Field field = R.drawable.class.getDeclaredField(key.substring(1,key.length() - 1));
            int resourceId = Integer.parseInt(field.get(null).toString());
			if (resourceId == 0) {
				continue;
			}
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
			ImageSpan imageSpan = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);
			int end = matcher.start() + key.length();
			spannableString.setSpan(imageSpan, matcher.start(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (end < spannableString.length()) { // 如果整个字符串还未验证完，则继续。。
				dealExpression(context, spannableString, patten, end);
			}
			break;
		}
	}
	
	/**
	 * Position of one key found by parse; end is inclusive, so a two-character key at index 3 has
	 * start 3 and end 4.
	 */
	private static class Expression
	{
		/** 表情在字符串中的开始索引 */
		public int start;
		/**  表情在字符串中的结束索引*/
		public int end;
		/** 表情资源ID */
		public int resId;
	}
	
	public static void dealExpression(Context context, SpannableString spanStr, List<Expression> expressions, boolean isSmall)
    {
        Resources res = context.getResources();
        for (Expression e : expressions)
        {
            Bitmap bmp = BitmapFactory.decodeResource(res, e.resId);
            ImageSpan span = isSmall ? new ImageSpan(bmp) : new ImageSpan(context, bmp);
            // Adds 1 because Expression.end is inclusive while setSpan takes an exclusive end.
            // isSmall chooses the ImageSpan constructor without a Context; the other one builds
            // its drawable from the context's resources.
            spanStr.setSpan(span, e.start, e.end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
	
	/**
	 * 将字符串转化为表情字符
     */
	public static SpannableString stringToExpression(Context context, String str, boolean isSmall)
    {
        List<Expression> expressions = parse(str);
        SpannableString ss = new SpannableString(str);
        if (!TextUtils.isEmpty(ss))
        {
            dealExpression(context, ss, expressions, isSmall);
        }
        return ss;
    }
	
	/**
     * 解析字符串中表情字符的起始位置、结束位置及对应的资源ID
     * 
     * @return 字符串中的表情列表
     */
    public static List<Expression> parse(String str)
    {
        List<Expression> expressions = new ArrayList<>(0);
        if (!TextUtils.isEmpty(str))
        {
            // 采用循环方式逐字符匹配
            int length = str.length();
            int counter = 0;
            char[] tmpBuffer = new char[MAX_EXPRESSION_ESCAPE_CHAR];
            for(int i = 0; i < length; i++)
            {
                char c = str.charAt(i);
                // 不匹配时回退到本次匹配起点的下一个字符重新开始
                if (counter >= MAX_EXPRESSION_ESCAPE_CHAR || c <= 0 || c >= 127 || !letters[counter][c])
                {
                    // Steps back by the number of characters already matched, and with the loop's
                    // i++ the scan resumes one past where this attempt began: an attempt that
                    // began at 3 and fails at 5 resumes at 4. The range test on c keeps the index
                    // inside the 127-wide rows of letters.
                    i -= counter;
                    counter = 0;
                }
                else
                {
                    tmpBuffer[counter++] = c;
                    // Keys need at least two characters; a single character is never looked up.
                    if (counter < 2)
                    {
                        continue;
                    }
                    String key = String.valueOf(tmpBuffer, 0, counter);
                    if (eMap.containsKey(key))
                    {
                        Expression obj = new Expression();
                        // The key ends at i and so began counter - 1 characters earlier: with
                        // counter 2 at i 4, start is 3. Resetting counter lets the next key begin
                        // right after this one.
                        obj.start = i - counter + 1;
                        obj.end = i;
                        obj.resId = eMap.get(key);
                        expressions.add(obj);
                        counter = 0;
                    }
                }
            }
        }
        return expressions;
    }
	
	public static SpannableString expressionToString(Context context, int resId, String str)
    {
        // The bitmap is decoded even when no key is found, in which case an empty SpannableString
        // is returned and the span is dropped.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId);
        ImageSpan span = new ImageSpan(context, bmp, ImageSpan.ALIGN_BASELINE);
        SpannableString ss;
        String key = getKeyByValue(resId);
        if (!TextUtils.isEmpty(key))
        {
            ss = new SpannableString(key);
            ss.setSpan(span, 0, key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else
        {
            ss = new SpannableString("");
        }
        return ss;
    }
	
	/**
	 * Linear reverse lookup in eMap. If several keys share the ID, the one that HashMap iteration
	 * reaches first wins, and null is returned when none match.
	 */
	private static String getKeyByValue(int val)
    {
        Set<String> keys = eMap.keySet();
        for (String key : keys)
        {
            if (val == eMap.get(key))
            {
                return key;
            }
        }
        return null;
    }
	
	/**
	 * 替换文本中的特殊字符
     */
	public static String replaceSpecialLetter(String text)
    {
        String result = text;
        if(text != null)
        {
            // Replaces "&" first so the "&lt;" produced for "<" is not escaped a second time. ">"
            // is left unchanged.
            result = text.replace("&", "&amp;").replace("<", "&lt;");
        }
        return result;
    }

	/**
     * 还原字符串中的特殊字符
     */
	public static String restoreSpecialLetter(String text)
    {
        String result = text;
        if(text != null)
        {
            // Unescapes "&amp;" before the others, so "&amp;lt;" first becomes "&lt;" and then ends
            // as "<".
            result = text.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">");
        }
        return result;
    }
}
