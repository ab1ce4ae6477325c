// Stand-in for the usiflow workflow engine, written for this project.
package com.ustcsoft.usiflow.core.script;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.script.AbstractScriptEngine;
import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.springframework.context.expression.MapAccessor;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.SimpleEvaluationContext;

/**
 * JSR-223 engine "SpringExpression": evaluates a SpEL expression whose root object is the engine-scope
 * bindings, so bare names read bindings; each binding is also a #variable. Used for transition conditions.
 */
public class SpringExpressionScriptEngineFactory implements ScriptEngineFactory {

    public static final String NAME = "SpringExpression";

    @Override public String getEngineName() { return NAME; }
    @Override public String getEngineVersion() { return "1.0"; }
    @Override public List<String> getExtensions() { return Collections.singletonList("spel"); }
    @Override public List<String> getMimeTypes() { return Collections.singletonList("text/x-spel"); }
    @Override public List<String> getNames() { return Arrays.asList(NAME, "spel", "SpEL"); }
    @Override public String getLanguageName() { return "SpEL"; }
    @Override public String getLanguageVersion() { return "5"; }

    @Override
    public Object getParameter(String key) {
        switch (key) {
            case ScriptEngine.ENGINE: case ScriptEngine.NAME: return NAME;
            case ScriptEngine.ENGINE_VERSION: return getEngineVersion();
            case ScriptEngine.LANGUAGE: return getLanguageName();
            case ScriptEngine.LANGUAGE_VERSION: return getLanguageVersion();
            default: return null;
        }
    }

    @Override
    public String getMethodCallSyntax(String obj, String m, String... args) {
        return obj + "." + m + "(" + String.join(",", args) + ")";
    }

    @Override
    public String getOutputStatement(String toDisplay) {
        return "'" + toDisplay.replace("'", "''") + "'";
    }

    @Override
    public String getProgram(String... statements) {
        return String.join(" and ", statements);
    }

    @Override
    public ScriptEngine getScriptEngine() {
        return new Engine(this);
    }

    /** Parses and evaluates one expression per call; keeps no state besides its ScriptContext. */
    public static class Engine extends AbstractScriptEngine {
        private static final SpelExpressionParser PARSER = new SpelExpressionParser();
        private final ScriptEngineFactory factory;

        Engine(ScriptEngineFactory factory) {
            this.factory = factory;
        }

        @Override
        public Object eval(String script, ScriptContext ctx) throws ScriptException {
            Bindings vars = ctx.getBindings(ScriptContext.ENGINE_SCOPE);
            Map<String, Object> root = vars == null ? new SimpleBindings() : vars;
            SimpleEvaluationContext ec = SimpleEvaluationContext.forPropertyAccessors(new MapAccessor())
                    .withInstanceMethods().withRootObject(root).build();
            root.forEach(ec::setVariable);
            try {
                return PARSER.parseExpression(script).getValue(ec);
            } catch (RuntimeException e) {
                throw new ScriptException(script + ": " + e.getMessage());
            }
        }

        @Override
        public Object eval(Reader reader, ScriptContext ctx) throws ScriptException {
            StringWriter w = new StringWriter();
            try {
                reader.transferTo(w);
            } catch (IOException e) {
                throw new ScriptException(e);
            }
            return eval(w.toString(), ctx);
        }

        @Override
        public Bindings createBindings() {
            return new SimpleBindings();
        }

        @Override
        public ScriptEngineFactory getFactory() {
            return factory;
        }
    }
}
