/*
 * Checks the warning factories with a LogRecorder on the runtime, tools and data loggers.
 * Generator and binder warnings are built, handed to a collector and logged on the tools logger at
 * WARNING; runtime warnings are only logged, on the data object's logger or else the runtime
 * logger. Map.Entry and get are passed only as the source class and method the record must name.
 */
package com.ibm.pdq.runtime.exception;

import static org.junit.Assert.*;

import com.ibm.pdq.runtime.internal.trace.Log;
import com.ibm.pdq.tools.internal.ToolsLogger;
import com.ibm.pdq.tools.internal.generator.metadata.ClassInfo;
import com.ibm.pdq.tools.internal.generator.metadata.MethodInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.junit.After;
import org.junit.Test;

public class WarningFactoryTest
{
	/**
	 * Same logger name as in ExceptionFactoryTest, hence the same Logger instance; closeRecorders
	 * detaches its recorder after each test.
	 */
	private final Logger dataLogger_ = Logger.getLogger("test.data");
	private final LogRecorder runtimeRecorder_ = new LogRecorder(Log.getGlobalLogger());
	private final LogRecorder toolsRecorder_ = new LogRecorder(ToolsLogger.getLogger());
	private final LogRecorder dataRecorder_ = new LogRecorder(dataLogger_);
	private final ASTNode node_ = AST.newAST(AST.getJLSLatest(), false).newSimpleName("find");
	private final MethodInfo methodInfo_ = new MethodInfo();

	@After
	public void closeRecorders()
	{
		runtimeRecorder_.close();
		toolsRecorder_.close();
		dataRecorder_.close();
	}

	/** Checks the one record that the recorder holds: a WARNING with the given text, from Map.Entry's method "get". */
	private static void assertWarningLogged(LogRecorder recorder, String message)
	{
		assertEquals(1, recorder.records_.size());
		LogRecord record = recorder.records_.get(0);
		assertEquals(Level.WARNING, record.getLevel());
		assertEquals(message, record.getMessage());
		assertEquals("java.util.Map.Entry", record.getSourceClassName());
		assertEquals("get", record.getSourceMethodName());
	}

	@Test
	public void generatorWarningIsCollectedInTheClassInfoAndLoggedOnTheToolsLogger()
	{
		ClassInfo classInfo = new ClassInfo();
		// classInfo is the collector, so the built warning is read back from its list.
		WarningFactory.createPureQueryWarningForGeneratorOnly("unused", 11, classInfo, node_, methodInfo_, Map.Entry.class, "get");
		assertEquals(1, classInfo.getWarnings().size());
		PureQueryWarning warning = classInfo.getWarnings().get(0);
		assertEquals("[pdq][11][2.1.205] unused", warning.getMessage());
		assertSame(node_, warning.getNode());
		assertSame(methodInfo_, warning.getMethodInfo());
		assertWarningLogged(toolsRecorder_, warning.getMessage());
	}

	@Test
	public void binderWarningsGoToTheCollectorHandedIn()
	{
		List<PureQueryWarning> warnings = new ArrayList<PureQueryWarning>();
		// A method reference to List.add serves as the WarningsCollector, since that interface has
		// one method; its boolean result is dropped.
		WarningFactory.createPureQueryWarningForBinderOnly("plain", 12, warnings::add, node_, methodInfo_, Map.Entry.class, "get");
		IllegalStateException cause = new IllegalStateException("closed");
		WarningFactory.createPureQueryWarningForBinderWithCause("caused", cause, 13, warnings::add, node_, methodInfo_, Map.Entry.class, "get");
		assertEquals(2, warnings.size());
		assertEquals("[pdq][12][2.1.205] plain", warnings.get(0).getMessage());
		// A cause adds two spaces after the semicolon and the cause's toString, as for exceptions.
		assertEquals("[pdq][13][2.1.205] caused;  Caused by: java.lang.IllegalStateException: closed", warnings.get(1).getMessage());
		assertSame(cause, warnings.get(1).getCause());
		// Both binder warnings log on the tools logger in call order, so index 1 is the warning
		// with a cause, logged with its full message.
		assertEquals(warnings.get(1).getMessage(), toolsRecorder_.records_.get(1).getMessage());
	}

	@Test
	public void runtimeWarningsAreOnlyLogged()
	{
		WarningFactory.createPureQueryWarningForRuntimeOnly(() -> dataLogger_, "slow", 14, Map.Entry.class, "get");
		assertWarningLogged(dataRecorder_, "[pdq][14][2.1.205] slow");
		// A null data object and the overload without one both log on the runtime logger, in call
		// order.
		WarningFactory.createPureQueryWarningForRuntimeOnly(null, "slow", 15, Map.Entry.class, "get");
		WarningFactory.createPureQueryWarningForRuntimeOnly("slow", 16, Map.Entry.class, "get");
		assertEquals("[pdq][15][2.1.205] slow", runtimeRecorder_.records_.get(0).getMessage());
		assertEquals("[pdq][16][2.1.205] slow", runtimeRecorder_.records_.get(1).getMessage());
		assertTrue(toolsRecorder_.records_.isEmpty());
	}
}
