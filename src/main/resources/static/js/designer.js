// Designer pages (forms, print templates, reports): a click on a list row loads the row into the
// edit form through its find address; buttons post one action and reload the list.
function callJson(url, params) {
    return fetch(url, {method: 'POST', body: new URLSearchParams(params || {}), headers: {'X-Requested-With': 'XMLHttpRequest'}})
        .then(function (r) { return r.json(); });
}

function fillForm(form, entity) {
    form.reset();
    Array.prototype.forEach.call(form.elements, function (el) {
        if (el.name && entity && entity[el.name] !== undefined && el.type !== 'button' && el.type !== 'submit') {
            el.value = entity[el.name] == null ? '' : entity[el.name];
        }
    });
}

// Row clicks: the first cell holds the id that findUrl takes as idParam
function bindRowEdit(table, form, findUrl, idParam, then) {
    table.tBodies[0].addEventListener('click', function (e) {
        var tr = e.target.closest('tr');
        if (!tr) { return; }
        var params = {};
        params[idParam || 'id'] = tr.cells[0].textContent;
        callJson(findUrl, params).then(function (entity) {
            fillForm(form, entity);
            if (then) { then(entity); }
        });
    });
}

// A button that posts the edit form's id to url, shows the answer and reloads the list
function postAction(button, url, idField) {
    var form = button.form;
    var params = {};
    params[idField || 'id'] = form.elements[idField || 'id'].value;
    callJson(url, params).then(function (answer) {
        form.querySelector('.answer').textContent = answer.success === false ? answer.msg : '完成';
        var table = document.querySelector('table[data-url]');
        if (table) { loadGrid(table); }
    });
}
