/*
 * Around advice for methods annotated with OpRecord that writes an operation record. Before and
 * after the call it evaluates '#<argument>.<busiId>' with SpEL against the method's arguments. An
 * empty value before the call marks the operation as a create ('0'), and any other value marks an
 * update ('1'). The record is then built and saved on a shared thread pool, so the advised
 * method's result is returned without waiting and save failures are only logged.
 */
package com.garvarel.imp.base.common.spring;

import com.alibaba.fastjson.JSON;
import com.garvarel.imp.base.common.util.SysUtils;
import com.garvarel.imp.base.common.util.ThreadPoolUtil;
import com.garvarel.imp.base.entity.BasOpRecord;
import com.garvarel.imp.base.service.BasOpRecordService;
import com.garvarel.imp.util.StringUtil;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.LocalVariableTableParameterNameDiscoverer;
import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;
import org.springframework.stereotype.Component;

@Component
@Aspect
public class OpRecordAspect {

	private static Logger logger = LoggerFactory.getLogger(OpRecordAspect.class);

	@Autowired
	private BasOpRecordService basOpRecordService;

	/**
	 * 定义切点Pointcut
	 */
	@Pointcut("@annotation(com.garvarel.imp.base.common.spring.OpRecord)")
	private void pointcut() {
	}

	@Around("pointcut()")
	public Object doAround(ProceedingJoinPoint pjp) throws Throwable {
		MethodSignature methodSignature = (MethodSignature) pjp.getSignature();
		Method method = methodSignature.getMethod();
		OpRecord annotation = method.getAnnotation(OpRecord.class);
		String entityName = annotation.value();
		// 获取事项id
		String busiId = annotation.busiId();
		String busiFormCode = annotation.busiFormCode();

		// The join point is the root object, and each argument is also bound as a variable under
		// its parameter name, so the expression can reach it as #entity.
		StandardEvaluationContext standardEvaluationContext = new StandardEvaluationContext(pjp);
		standardEvaluationContext = setContextVariables(standardEvaluationContext, pjp);
		// 获取修改前的业务id
		String busiIdBefore = getElValue("#" + entityName + "." + busiId, standardEvaluationContext);

		// Exceptions from the advised method propagate from here, so no record is written for a
		// failed call.
		Object re = pjp.proceed();

		// 获取修改后的业务id值
		String busiIdVal = getElValue("#" + entityName + "." + busiId, standardEvaluationContext);
		String opType = StringUtil.isEmpty(busiIdBefore)? "0": "1";
		// Captured before the hand-off, so the background task uses the account read on the
		// calling thread.
		Long curAccountId = SysUtils.getLoginAccountId();

		ThreadPoolUtil.commPools.submit(() -> {
			try {
			String[] argNames = ((MethodSignature) pjp.getSignature()).getParameterNames();
			Object[] args = pjp.getArgs();

			// Every parameter whose name equals the annotation's value produces one record; if no
			// name matches, nothing is saved.
			for (int i = 0; i < argNames.length; i++) {
				if (argNames[i].equals(entityName)) {
					BasOpRecord basOpRecord = new BasOpRecord();
					// A null or non-numeric id throws here, and the catch below skips the record
					// and only logs it.
					basOpRecord.setBusiId(Long.parseLong(busiIdVal));
					basOpRecord.setBusiFormCode(busiFormCode);
					// Content is the argument serialized as JSON after the call, so it holds the
					// state after the operation.
					basOpRecord.setContent(JSON.toJSONString(args[i]));
					basOpRecord.setOpType(opType);
					basOpRecord.setIsUse("Y");
					basOpRecord.setCreater(curAccountId);
					//主线程不关心结果
					// 操作记录持久化
					basOpRecordService.saveBasOpRecord(basOpRecord);
				}
			}
			} catch (Exception e) {
				logger.error("保存操作记录失败, busiFormCode=" + busiFormCode + ", busiId=" + busiIdVal, e);
			}
		});

		return re;
	}

	/**
	 * 保存方法记录
	 * @param joinPoint
	 */
	private void execuAfter(JoinPoint joinPoint) {
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		Method method = methodSignature.getMethod();
		OpRecord annotation = method.getAnnotation(OpRecord.class);
		String entityName = annotation.value();
		String busiFormCode = annotation.busiFormCode();
		// 获取事项id
		String busiId = annotation.busiId();
		StandardEvaluationContext standardEvaluationContext = new StandardEvaluationContext(joinPoint);
		standardEvaluationContext = setContextVariables(standardEvaluationContext, joinPoint);
		// 获取业务id
		Long busiIdVal =  Long.parseLong(getElValue("#" + entityName + "." + busiId, standardEvaluationContext));

		String[] argNames = ((MethodSignature) joinPoint.getSignature()).getParameterNames();
		Object[] args = joinPoint.getArgs();

		for (int i = 0; i < argNames.length; i++) {
			if (argNames[i].equals(entityName)) {
				BasOpRecord basOpRecord = new BasOpRecord();
				basOpRecord.setBusiId(busiIdVal);
				basOpRecord.setBusiFormCode(busiFormCode);
				basOpRecord.setContent(JSON.toJSONString(args[i]));
				// This path always records an update and sets neither creator nor isUse, unlike
				// doAround.
				basOpRecord.setOpType("1");
				// 操作记录持久化
				basOpRecordService.saveBasOpRecord(basOpRecord);
			}
		}
	}


	/**
	 * 设置模板变量的值
	 *
	 * @param standardEvaluationContext
	 */
	private StandardEvaluationContext setContextVariables(StandardEvaluationContext standardEvaluationContext, JoinPoint joinPoint) {
		Object[] args = joinPoint.getArgs();
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		Method targetMethod = methodSignature.getMethod();
		// 参数名称探索器
		LocalVariableTableParameterNameDiscoverer parameterNameDiscoverer = new LocalVariableTableParameterNameDiscoverer();
		// Names come from the compiled class's local-variable table and are paired with args by
		// position.
		String[] parametersName = parameterNameDiscoverer.getParameterNames(targetMethod);
		// With no arguments the context keeps only its root object.
		if (args != null && args.length > 0) {
			for (int i = 0; i < args.length; i++) {
				standardEvaluationContext.setVariable( parametersName[i],args[i] );
			}
			return standardEvaluationContext;
		}
		return standardEvaluationContext;
	}

	/**
	 *
	 * 获取spel表达式值
	 *
	 */
	private String getElValue(String key, StandardEvaluationContext context) {
		if (StringUtil.isEmpty(key)) {
			return "";
		}
		ExpressionParser parser = new SpelExpressionParser();
		Expression exp = parser.parseExpression(key);
		// Spring converts the result to String, so an id of 42L becomes '42', while a null
		// property gives null.
		String value = exp.getValue(context, String.class);
		return value;
	}
}
