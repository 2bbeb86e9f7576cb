/*
 * Checks the exception factories by putting a LogRecorder on each of the three loggers they can
 * write to: the runtime, tools and data loggers. Each test raises one exception and checks its
 * message, cause, carried fields, that its stack trace starts in this class, and which recorder
 * got a SEVERE THROW record. JUnit makes a new instance per test, so the recorders are attached
 * fresh each time, and closeRecorders detaches them afterwards.
 */
package com.ibm.pdq.runtime.exception;

import static org.junit.Assert.*;

import com.ibm.pdq.runtime.Data;
import com.ibm.pdq.runtime.internal.trace.Log;
import com.ibm.pdq.tools.internal.ToolsLogger;
import com.ibm.pdq.tools.internal.generator.metadata.MethodInfo;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.junit.After;
import org.junit.Test;

public class ExceptionFactoryTest
{
	/**
	 * Logger.getLogger hands back the same instance for a name, so this logger is shared with any
	 * other test using test.data and must be left as found.
	 */
	private final Logger dataLogger_ = Logger.getLogger("test.data");
	private final Data data_ = () -> dataLogger_;
	private final LogRecorder runtimeRecorder_ = new LogRecorder(Log.getGlobalLogger());
	private final LogRecorder toolsRecorder_ = new LogRecorder(ToolsLogger.getLogger());
	private final LogRecorder dataRecorder_ = new LogRecorder(dataLogger_);

	@After
	public void closeRecorders()
	{
		runtimeRecorder_.close();
		toolsRecorder_.close();
		dataRecorder_.close();
	}

	/** Checks the one record that the recorder holds: a SEVERE THROW of the exception, raised from the given method of this class. */
	private static void assertThrowLogged(LogRecorder recorder, Throwable exception, String method)
	{
		// Exactly one record is expected, so a second log call on the same logger fails the test.
		assertEquals(1, recorder.records_.size());
		LogRecord record = recorder.records_.get(0);
		assertEquals(Level.SEVERE, record.getLevel());
		assertEquals("THROW", record.getMessage());
		assertSame(exception, record.getThrown());
		// The source class and method must be this test's, not the factory's, so the record points
		// at the code that asked for the exception.
		assertEquals(ExceptionFactoryTest.class.getName(), record.getSourceClassName());
		assertEquals(method, record.getSourceMethodName());
	}

	@Test
	public void runtimeExceptionIsLoggedOnTheDataLoggerWithTheFactoryFramesStripped()
	{
		IllegalStateException cause = new IllegalStateException("closed");
		DataRuntimeException e = ExceptionFactory.createDataRuntimeExceptionForRuntimeOnly(data_, "text", cause, 42);
		// Message shape: [pdq][location][version] text, then for a non-null cause two spaces after
		// the semicolon and the cause's toString.
		assertEquals("[pdq][42][2.1.205] text;  Caused by: java.lang.IllegalStateException: closed", e.getMessage());
		assertSame(cause, e.getCause());
		// The first frame is this class, so the factory's own frames have been removed from the
		// trace.
		assertEquals(ExceptionFactoryTest.class.getName(), e.getStackTrace()[0].getClassName());
		assertThrowLogged(dataRecorder_, e, "runtimeExceptionIsLoggedOnTheDataLoggerWithTheFactoryFramesStripped");
		assertTrue(runtimeRecorder_.records_.isEmpty());
	}

	@Test
	public void runtimeExceptionFallsBackToTheRuntimeLogger()
	{
		// A null data object and one whose logger is null both fall back to the runtime logger.
		DataRuntimeException noData = ExceptionFactory.createDataRuntimeExceptionForRuntimeOnly(null, "text", null, 1);
		assertThrowLogged(runtimeRecorder_, noData, "runtimeExceptionFallsBackToTheRuntimeLogger");
		// Cleared between calls because assertThrowLogged wants exactly one record.
		runtimeRecorder_.records_.clear();
		DataRuntimeException noLogger = ExceptionFactory.createDataRuntimeExceptionForRuntimeOnly(() -> null, "text", null, 1);
		assertThrowLogged(runtimeRecorder_, noLogger, "runtimeExceptionFallsBackToTheRuntimeLogger");
	}

	@Test
	public void licenseExceptionIsLoggedOnTheRuntimeLogger()
	{
		LicenseException e = ExceptionFactory.createLicenseExceptionForRuntimeOrTools("no licence", null, 3);
		// With a null cause the message has no Caused by part.
		assertEquals("[pdq][3][2.1.205] no licence", e.getMessage());
		assertNull(e.getCause());
		assertThrowLogged(runtimeRecorder_, e, "licenseExceptionIsLoggedOnTheRuntimeLogger");
	}

	@Test
	public void toolsExceptionIsLoggedOnTheToolsLogger()
	{
		DataRuntimeException e = ExceptionFactory.createDataRuntimeExceptionForToolsOnly("text", null, 4);
		assertThrowLogged(toolsRecorder_, e, "toolsExceptionIsLoggedOnTheToolsLogger");
		assertTrue(runtimeRecorder_.records_.isEmpty());
	}

	@Test
	public void noLoggingExceptionsAreNotLogged()
	{
		DataRuntimeException runtime = ExceptionFactory.createDataRuntimeExceptionForRuntimeOnlyNoLogging("text", null, 5);
		DataRuntimeException tools = ExceptionFactory.createDataRuntimeExceptionForToolsOnlyNoLogging("text", null, 6);
		// Even without logging, the factory frames are stripped from the trace.
		assertEquals(ExceptionFactoryTest.class.getName(), runtime.getStackTrace()[0].getClassName());
		assertEquals(ExceptionFactoryTest.class.getName(), tools.getStackTrace()[0].getClassName());
		assertTrue(runtimeRecorder_.records_.isEmpty());
		assertTrue(toolsRecorder_.records_.isEmpty());
	}

	@Test
	public void updateManyExceptionKeepsItsCounts()
	{
		int[] counts = {1, -3};
		int[][] heteroCounts = {{1}, {0, 2}};
		UpdateManyException e = ExceptionFactory.createUpdateManyExceptionForRuntimeOnly(data_, "batch", null, 7, counts, heteroCounts);
		assertSame(counts, e.getUpdateCounts());
		assertSame(heteroCounts, e.getHeteroUpdateCounts());
		assertThrowLogged(dataRecorder_, e, "updateManyExceptionKeepsItsCounts");
	}

	@Test
	public void generationExceptionKeepsItsNodeAndMethod()
	{
		ASTNode node = AST.newAST(AST.getJLSLatest(), false).newSimpleName("find");
		MethodInfo methodInfo = new MethodInfo();
		GenerationException e = ExceptionFactory.createGenerationExceptionForToolsOnly("text", null, 8, node, methodInfo);
		assertSame(node, e.getNode());
		assertSame(methodInfo, e.getMethodInfo());
		assertThrowLogged(toolsRecorder_, e, "generationExceptionKeepsItsNodeAndMethod");
	}

	@Test
	public void dataSQLExceptionIsNotLogged()
	{
		IllegalStateException cause = new IllegalStateException("closed");
		DataSQLException e = ExceptionFactory.createDataSQLExceptionForRuntimeOnly("text", cause, 9);
		assertEquals("[pdq][9][2.1.205] text;  Caused by: java.lang.IllegalStateException: closed", e.getMessage());
		assertSame(cause, e.getCause());
		assertEquals(9, e.getExceptionLocation());
		assertEquals(ExceptionFactoryTest.class.getName(), e.getStackTrace()[0].getClassName());
		assertTrue(runtimeRecorder_.records_.isEmpty());
	}

	@Test
	public void optimizerWrapsOnlyCausesThatAreNotSQLExceptions()
	{
		IllegalArgumentException cause = new IllegalArgumentException("bad hint");
		// A cause that is not an SQLException is wrapped in a DataSQLException carrying the given
		// SQL state and error code -99999, and logged on the runtime logger although data_ has its
		// own.
		SQLException wrapped = ExceptionFactory.createDataSQLExceptionForOptimizer(data_, "text", "42601", cause, 10);
		assertTrue(wrapped instanceof DataSQLException);
		assertEquals("42601", wrapped.getSQLState());
		assertEquals(-99999, wrapped.getErrorCode());
		assertSame(cause, wrapped.getCause());
		assertThrowLogged(runtimeRecorder_, wrapped, "optimizerWrapsOnlyCausesThatAreNotSQLExceptions");

		runtimeRecorder_.records_.clear();
		SQLException sqlCause = new SQLException("deadlock", "40001", -911);
		// An SQLException cause comes back as is, yet is still logged as the thrown object on the
		// runtime logger.
		assertSame(sqlCause, ExceptionFactory.createDataSQLExceptionForOptimizer(data_, "text", "42601", sqlCause, 10));
		assertSame(sqlCause, runtimeRecorder_.records_.get(0).getThrown());
		assertTrue(dataRecorder_.records_.isEmpty());
	}

	@Test
	public void logExceptionLogsNothingWithoutALoggerOrWithSevereOff()
	{
		// A null logger must simply log nothing.
		ExceptionFactory.logException(null, new IllegalStateException());
		// With the level OFF, SEVERE is not loggable; the finally resets the level to null so the
		// shared logger inherits again even if the call throws.
		dataLogger_.setLevel(Level.OFF);
		try
		{
			ExceptionFactory.logException(dataLogger_, new IllegalStateException());
		}
		finally
		{
			dataLogger_.setLevel(null);
		}
		assertTrue(dataRecorder_.records_.isEmpty());
	}
}
