// Plain list pages: a table whose data-url answers a page of rows ({rows: [...]} or a list), a
// search form that reloads it, and forms that post to the project's endpoints and show the answer.
function loadGrid(table, form) {
    var body = new URLSearchParams(form ? new FormData(form) : undefined);
    if (!body.has('page')) { body.append('page', '1'); }
    if (!body.has('rows')) { body.append('rows', '50'); }
    fetch(table.getAttribute('data-url'), {method: 'POST', body: body, headers: {'X-Requested-With': 'XMLHttpRequest'}})
        .then(function (r) { return r.json(); })
        .then(function (answer) {
            var rows = Array.isArray(answer) ? answer : (answer.rows || answer.data || []);
            var fields = Array.prototype.map.call(table.querySelectorAll('th'), function (th) { return th.getAttribute('data-field'); });
            var tbody = table.tBodies[0];
            tbody.innerHTML = '';
            rows.forEach(function (row) {
                var tr = tbody.insertRow();
                fields.forEach(function (f) { tr.insertCell().textContent = row[f] == null ? '' : row[f]; });
                tr.onclick = function () { fillForms(table, row); };
            });
        });
    return false;
}

// Choosing a row loads its record into the forms whose data-fill names the table: the row as the list
// gives it, or what the form's data-find address ({field} taken from the row) answers. Every input
// the record has a field for (in any letter case: fastjson writes getUUID as uUID) gets its value,
// so saving posts the whole record back.
function fillForms(table, row) {
    Array.prototype.forEach.call(document.querySelectorAll('form[data-fill="' + table.id + '"]'), function (form) {
        var find = form.getAttribute('data-find');
        (find ? fetch(find.replace(/\{(\w+)\}/g, function (m, f) { return encodeURIComponent(row[f]); }), {method: 'POST', headers: {'X-Requested-With': 'XMLHttpRequest'}})
            .then(function (r) { return r.json(); }) : Promise.resolve(row)).then(function (record) {
            var keys = {};
            Object.keys(record).forEach(function (k) { keys[k.toLowerCase()] = k; });
            form.reset();
            Array.prototype.forEach.call(form.elements, function (input) {
                var key = keys[input.name.toLowerCase()];
                if (!input.name || key === undefined) { return; }
                var value = record[key] == null ? '' : String(record[key]);
                if (input.type === 'checkbox') { input.checked = input.value === value; } else { input.value = input.type === 'date' ? value.slice(0, 10) : value; }
            });
        });
    });
}

// A form's fields as a request body. A field left empty is not sent, so a value the loaded record does not
// have (null) is posted back as none, not as an empty text.
function formBody(form) {
    var body = new URLSearchParams();
    new URLSearchParams(new FormData(form)).forEach(function (value, name) { if (value !== '') { body.append(name, value); } });
    return body;
}

function postForm(form) {
    fetch(form.action, {method: 'POST', body: formBody(form), headers: {'X-Requested-With': 'XMLHttpRequest'}})
        .then(function (r) { return r.json(); })
        .then(function (answer) {
            form.querySelector('.answer').textContent = answer.success === false ? answer.msg : '已保存';
            var table = document.querySelector('table[data-url]');
            if (table) { loadGrid(table); }
        });
    return false;
}

document.addEventListener('DOMContentLoaded', function () {
    var table = document.querySelector('table[data-url]');
    if (table) { loadGrid(table); }
});
