// Stand-in for Minecraft 1.20.1 (net.minecraft.class_5250, MutableText).
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/** Literal or translatable content, its formattings, and appended siblings (which inherit the formattings). */
public final class class_5250 implements class_2561 {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    @Nullable private final String literal;
    @Nullable private final String key;
    private final Object[] args;
    private final List<class_124> formattings = new ArrayList<>();
    private final List<class_2561> siblings = new ArrayList<>();

    private class_5250(@Nullable String literal, @Nullable String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static class_5250 literal(String text) {
        return new class_5250(Objects.requireNonNull(text), null, new Object[0]);
    }

    static class_5250 translatable(String key, Object[] args) {
        return new class_5250(null, Objects.requireNonNull(key), args.clone());
    }

    @Nullable
    public String getKey() {
        return key;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    public class_5250 method_27692(class_124 formatting) {
        formattings.add(formatting);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.formattings.addAll(formattings);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public void visitFormatted(BiConsumer<String, List<class_124>> visitor) {
        visit(visitor, List.of());
    }

    private void visit(BiConsumer<String, List<class_124>> visitor, List<class_124> inherited) {
        List<class_124> style = new ArrayList<>(inherited);
        style.addAll(formattings);
        List<class_124> own = List.copyOf(style);
        if (literal != null) {
            emit(visitor, literal, own);
        } else {
            visitTranslation(visitor, own);
        }
        for (class_2561 sibling : siblings) {
            visitChild(sibling, visitor, own);
        }
    }

    private static void visitChild(class_5348 child, BiConsumer<String, List<class_124>> visitor, List<class_124> style) {
        if (child instanceof class_5250 mutable) {
            mutable.visit(visitor, style);
        } else {
            child.visitFormatted((text, formats) -> {
                List<class_124> merged = new ArrayList<>(style);
                merged.addAll(formats);
                visitor.accept(text, merged);
            });
        }
    }

    private static void emit(BiConsumer<String, List<class_124>> visitor, String text, List<class_124> style) {
        if (!text.isEmpty()) {
            visitor.accept(text, style);
        }
    }

    private void visitTranslation(BiConsumer<String, List<class_124>> visitor, List<class_124> style) {
        String format = class_2477.getInstance().get(key);
        // Check the whole format first: a bad one is shown verbatim, as vanilla does.
        Matcher check = ARG.matcher(format);
        int implicit = 0;
        while (check.find()) {
            String kind = check.group(2);
            // A "%1$%" also counts as an escaped percent here. Minecraft takes only "%%" as one
            // and shows the whole format verbatim for any other form.
            if (kind.equals("%")) {
                continue;
            }
            int index = check.group(1) != null ? Integer.parseInt(check.group(1)) - 1 : implicit++;
            if (!kind.equals("s") || index < 0 || index >= args.length) {
                emit(visitor, format, style);
                return;
            }
        }
        Matcher m = ARG.matcher(format);
        int last = 0;
        implicit = 0;
        while (m.find()) {
            // Text between matches may still hold a lone '%', and it is emitted as is. Minecraft
            // rejects such a format and shows it verbatim.
            emit(visitor, format.substring(last, m.start()), style);
            last = m.end();
            if (m.group(2).equals("%")) {
                emit(visitor, "%", style);
                continue;
            }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : implicit++;
            Object arg = args[index];
            if (arg instanceof class_5348 text) {
                visitChild(text, visitor, style);
            } else {
                emit(visitor, String.valueOf(arg), style);
            }
        }
        emit(visitor, format.substring(last), style);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 t && Objects.equals(literal, t.literal) && Objects.equals(key, t.key)
                && Arrays.equals(args, t.args) && formattings.equals(t.formattings) && siblings.equals(t.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, Arrays.hashCode(args), formattings, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
